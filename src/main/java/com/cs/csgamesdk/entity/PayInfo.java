/*
 * Bundles four string values for a payment with two constructors, a no-argument one and one that
 * fills every field.
 */
package com.cs.csgamesdk.entity;

public class PayInfo {
    private String game;        //游戏标识

    private String username;        //用户名

    /**
     * Amount stays a string here and is never parsed, so no numeric range or format is enforced.
     */
    private String amount;        //金额

    private String extraInfo;        //额外参数

    public PayInfo() {
    }

    /**
     * All four parameters are Strings, so arguments passed in the wrong order still compile and
     * simply land in the wrong fields.
     */
    public PayInfo(String game, String username, String amount, String extraInfo) {
        this.game = game;
        this.username = username;
        this.amount = amount;
        this.extraInfo = extraInfo;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * This is the only setter that writes extraInfo, and the value it takes is what getExtraInfo
     * returns.
     */
    public void setReferer(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getGame() {
        return game;
    }

    public String getUsername() {
        return username;
    }
}
