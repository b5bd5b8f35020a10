/*
 * Holds one order record as eleven string fields in snake_case, each with a setter and getter.
 * SdkReportOrderResponse.OrderData keeps a list of these records in data_list. No field is parsed
 * or checked, so money, time, coin and product count stay in whatever text form they were set in,
 * and any field never set reads as null.
 */
package com.cs.csgamesdk.http.response;

public class ReportOrder {

    /**
     * The snake_case field names match the accessor names, so parsing by property name expects
     * JSON keys such as order_id written the same way.
     */
    private String order_id;
    private String login_account;
    private String pay_time;
    /**
     * A string, so amounts like 6.00 keep their exact digits and no arithmetic happens in this
     * class.
     */
    private String pay_money;
    private String pay_way;
    private String game_coin;
    private String pay_game_id;
    private String pay_game_name;
    private String product_name;
    /**
     * Stored as text like every other field, so a count has to be parsed before it is used as a
     * number.
     */
    private String product_number;
    private String currency;

    /**
     * Setters store the argument with no trimming, null check or format check.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public void setGame_coin(String game_coin) {
        this.game_coin = game_coin;
    }

    public void setPay_game_id(String pay_game_id) {
        this.pay_game_id = pay_game_id;
    }

    public void setPay_game_name(String pay_game_name) {
        this.pay_game_name = pay_game_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGame_coin() {
        return game_coin;
    }

    public String getLogin_account() {
        return login_account;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_game_id() {
        return pay_game_id;
    }

    public String getPay_game_name() {
        return pay_game_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_number() {
        return product_number;
    }
}
