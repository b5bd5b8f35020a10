/*
 * Carries the order a game hands in for payment: the CP user, amount in yuan, product, zone,
 * terminal and CP extra data, on top of the base pay fields. Fields are public and also have
 * setters and getters, so either path can fill them. The pay channel and pay way classes read the
 * user, amount, zone and extra data from it.
 */
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

/**
 * 功能：支付基本实体类
 */
public class CSMasterCpPayInfo extends CSMasterBasePayInfo {
    /**
     * cp用户的信息实体
     */
    public CSMasterCpUserInfo cpUserInfo;
    /**
     * 开发者地址
     */
    public String developerUrl;
    /**
     * 计费点，计费单位为元
     */
    public String amount;
    /**
     * 商品名称(带数量描述，如3钻石)
     */
    public String productName;
    /**
     * 服务器分区编号
     */
    public String zoneId;
    /**
     * 服务器名
     */
    public String zoneName;
    /**
     * 终端id
     */
    public String terminalId;
    /**
     * cp自定义字段
     */
    public String extraData;
    /**
     * 物品单位数量
     */
    public int ratio = 1;
    /**
     * 应用名
     */
    public String appName;
    /**
     * 商品ID
     */
    public String productId;
    /**
     * 商品数量
     */
    public int count;
    /**
     * 商品名称(不带数量，如钻石)
     */
    public String productNameNoCount;


    /**
     * Must be set before the instance reaches the pay request builders, which call
     * getCpUserInfo().getUserName() and would throw on null.
     */
    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    /**
     * Amount is kept as text, so no format or range check happens here; the pay builders copy it
     * as-is into their request maps.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Defaults to 1 when never set; nothing here stops zero or negative values.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Unlike ratio, count has no default and stays 0 until set.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    public String getAmount() {
        return amount;
    }

    public String getAppName() {
        return appName;
    }

    public int getCount() {
        return count;
    }

    public CSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public String getDeveloperUrl() {
        return developerUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNameNoCount() {
        return productNameNoCount;
    }

    public int getRatio() {
        return ratio;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * Lists only this class's fields and leaves out privateInfo, amountInCurrency and jsonObject
     * from the base class. cpUserInfo is printed through its own toString().
     */
    @Override
    public String toString() {
        return "CSMasterCpPayInfo{" +
                "cpUserInfo=" + cpUserInfo +
                ", developerUrl='" + developerUrl + '\'' +
                ", amount='" + amount + '\'' +
                ", productName='" + productName + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", extraData='" + extraData + '\'' +
                ", ratio=" + ratio +
                ", appName='" + appName + '\'' +
                ", productId='" + productId + '\'' +
                ", count=" + count +
                ", productNameNoCount='" + productNameNoCount + '\'' +
                '}';
    }
}
