/*
 * Mutable bundle of parameters describing the running game and channel: game and gameId, referer
 * with its param, a server id behind the JQServer accessors, a developer server id, _server, the
 * device IMEI, an int platform, ad data, union, and three boolean switches. Fields are filled
 * either by the ten-argument constructor or by setters. referer_param, _server and the switches
 * are reachable only through setters and start as null or false.
 */
package com.cs.csgamesdk.entity;

public class GameParams {

    private String game;//游戏id
    private String referer;//渠道id
    private String server;//服务器id
    private String developerServer;//游戏方服务器id
    private String device_imei;//imei
    private int platform;
    private String gameId;
    private String referer_param;
    private String ad_param;//广告上报数据
    private String _server;
    private String union;
    private boolean sdk_pay_report_open;//支付数据是否上报
    private boolean sdk_zhaoshang_alipay_open;//是否开启招商支付
    private boolean sdk_red_bag_open;//是否开启红包

    public void setSdk_pay_report_open(boolean sdk_pay_report_open) {
        this.sdk_pay_report_open = sdk_pay_report_open;
    }

    public void setSdk_red_bag_open(boolean sdk_red_bag_open) {
        this.sdk_red_bag_open = sdk_red_bag_open;
    }

    public void setSdk_zhaoshang_alipay_open(boolean sdk_zhaoshang_alipay_open) {
        this.sdk_zhaoshang_alipay_open = sdk_zhaoshang_alipay_open;
    }

    public GameParams() {
    }

    /**
     * Sets nine fields. game and platform go through their setters, which here only assign, while
     * referer_param, _server and the three switches keep their defaults.
     */
    public GameParams(String gameId, String referer, String server, String developerServer, String Platform, int platform,
                      String device_imei, String game, String ad_param,String union) {
        this.gameId = gameId;
        this.referer = referer;
        this.server = server;
        this.developerServer = developerServer;
        setPlatform(platform);
        this.device_imei = device_imei;
        setGame(game);
        this.ad_param = ad_param;
        this.union = union;
    }

    /**
     * setJQServer and getJQServer read and write the field named server, and there is no plain
     * setServer or getServer.
     */
    public void setJQServer(String server) {
        this.server = server;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }


    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * _server is a separate field from server, and the constructor never sets it.
     */
    public void set_server(String _server) {
        this._server = _server;
    }


    public void setReferer_param(String referer_param) {
        this.referer_param = referer_param;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getAd_param() {
        return ad_param;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public String getGame() {
        return game;
    }

    public String getGameId() {
        return gameId;
    }

    public String getJQServer() {
        return server;
    }

    public int getPlatform() {
        return platform;
    }

    public String getReferer() {
        return referer;
    }

    public String getReferer_param() {
        return referer_param;
    }

    public String getUnion() {
        return union;
    }

    public String get_server() {
        return _server;
    }

    public boolean isSdk_pay_report_open() {
        return sdk_pay_report_open;
    }

    public boolean isSdk_red_bag_open() {
        return sdk_red_bag_open;
    }

    public boolean isSdk_zhaoshang_alipay_open() {
        return sdk_zhaoshang_alipay_open;
    }
}
