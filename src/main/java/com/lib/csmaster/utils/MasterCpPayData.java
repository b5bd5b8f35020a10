/*
 * A plain holder for one pay call's values, filled through setters and read through getters or
 * toString. No setter checks, trims or converts its input, so each value is stored exactly as
 * passed. Text fields that are never set stay null, and number fields stay 0.
 */
package com.lib.csmaster.utils;

/**
 * A pay call recorded by SavePayDataUtil, for the test panel.
 */
public class MasterCpPayData {

    private String method;
    private String vipLevel;
    private String amount;
    private String appName;
    private String balance;
    private String zoneName;
    private String zoneId;
    /**
     * There is a setter for this field but no getter, so toString is the only place it is read
     * back.
     */
    private String tradeId;
    private String userName;
    private String terminalId;
    private String roleName;
    private String roleId;
    private String productName;
    private String productId;
    private String extraData;
    private String developerUrl;
    private String gameLevel;
    private String productNameNoCount;
    /**
     * These three are ints, so an unset record reads 0 here, while the text fields read null.
     */
    private int ratio;
    private int count;
    private int productCount;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount is kept as text and never parsed, so a value such as "6.00" keeps its exact
     * formatting.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getDeveloperUrl() {
        return developerUrl;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getProductNameNoCount() {
        return productNameNoCount;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    public int getRatio() {
        return ratio;
    }

    /**
     * Any int is kept unchecked, including zero and negatives.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getCount() {
        return count;
    }

    /**
     * Like ratio, stored as given. Nothing ties count to productCount.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Null text fields print as "null" through string
        // concatenation. For example, with only method "pay" and count 2 set, the output starts
        // "MasterCpPayData{method=pay, vipLevel=null" and ends ", ratio=0, count=2,
        // productCount=0}".
        return "MasterCpPayData{"
                + "method=" + method
                + ", vipLevel=" + vipLevel
                + ", amount=" + amount
                + ", appName=" + appName
                + ", balance=" + balance
                + ", zoneName=" + zoneName
                + ", zoneId=" + zoneId
                + ", tradeId=" + tradeId
                + ", userName=" + userName
                + ", terminalId=" + terminalId
                + ", roleName=" + roleName
                + ", roleId=" + roleId
                + ", productName=" + productName
                + ", productId=" + productId
                + ", extraData=" + extraData
                + ", developerUrl=" + developerUrl
                + ", gameLevel=" + gameLevel
                + ", productNameNoCount=" + productNameNoCount
                + ", ratio=" + ratio
                + ", count=" + count
                + ", productCount=" + productCount
                + "}";
    }
}
