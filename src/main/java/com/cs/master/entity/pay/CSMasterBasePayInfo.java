/*
 * Base for the pay entities. It holds the pass-through private info, the amount in local currency
 * and the channel init parameters that subclasses share, set and read only through accessors.
 */
package com.cs.master.entity.pay;

import java.io.Serializable;

import org.json.JSONObject;

public class CSMasterBasePayInfo implements Serializable {
    /**
     * 用户透传信息 游戏可根据自己实际业务用途自定义，在支付回调中原封不动地返回，游戏获取通知后可自行处理，也可不处理
     */
    private String privateInfo;
    /*
     * 支付商品的 实际支付金额（与当地币种相关）
     */
    private String amountInCurrency;
    /*
     * 初始化渠道参数json个格式
     */
    private JSONObject jsonObject;

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public void setAmountInCurrency(String amountInCurrency) {
        this.amountInCurrency = amountInCurrency;
    }

    /**
     * Stored by reference, so later changes to the passed JSONObject show through getJsonObject().
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getAmountInCurrency() {
        return amountInCurrency;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getPrivateInfo() {
        return privateInfo;
    }
}
