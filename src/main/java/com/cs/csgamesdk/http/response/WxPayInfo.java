/*
 * Extends Response with the order id and notify URL used in a WeChat payment reply.
 */
package com.cs.csgamesdk.http.response;

public class WxPayInfo extends Response {
    private String order_id;

    private String notify_url;

    /**
     * Both setters store the raw string, so getters return null until a value is set.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_id() {
        return order_id;
    }
}
