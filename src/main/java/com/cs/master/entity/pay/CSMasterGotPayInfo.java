/*
 * Holds the order data the relay server returns for a payment: real amount, virtual coin, callback
 * parameters and the extra string with a checksum to send back. It also holds the notify URL,
 * order id and order token. All fields are plain strings set and read through accessors.
 */
package com.cs.master.entity.pay;

public class CSMasterGotPayInfo extends CSMasterBasePayInfo {
    private static final long serialVersionUID = 1L;
    /**
     * 支付实际金额
     */
    private String amount;
    /**
     * 支付虚拟货币
     */
    private String coin;
    /**
     * 中转服回调返回的参数
     */
    private String ext;
    /**
     * 回传给中转服包含checkSum的额外消息
     */
    private String extra;
    /**
     * 中转服提供的回调地址，sdk需要回调
     */
    private String notify_url;
    /**
     * 中转服在我们这发起支付请求的时候返回的订单号
     */
    private String orderId;
    /**
     * 中转服发送订单信息给SDK时，携带的token
     */
    private String order_token;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setOrder_token(String order_token) {
        this.order_token = order_token;
    }

    /**
     * Static accessor for the serialization version constant; it does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public String getExt() {
        return ext;
    }

    public String getExtra() {
        return extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrder_token() {
        return order_token;
    }

    /**
     * Only the order id is printed, so logs of this object leave out the amount, token and
     * callback data.
     */
    @Override
    public String toString() {
        return "CSgameOrderId:" + orderId;
    }
}
