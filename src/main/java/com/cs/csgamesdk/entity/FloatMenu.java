/*
 * Mutable holder for one entry of a floating menu: icon, id, name, position, newsdk_hide, an IMEI
 * white list, a function type with its method-or-URL and parameters, a notify id, and a red-point
 * flag. All eleven fields are Strings set one by one through setters, so flags and lists arrive
 * unparsed and are left for callers to interpret.
 */
package com.cs.csgamesdk.entity;

public class FloatMenu {

    private String icon;
    private String id;
    private String imeiWhiteList;
    private String name;
    private String newsdk_hide;
    private String position;
    private String funType;
    private String funMethodOrUrl;
    private String funParams;//参数
    private String notifyId;
    /**
     * Held as a String rather than a boolean, so any parsing of the flag happens outside this
     * class.
     */
    private String showRedPoint;//是否显示红点
    public void setId(String id) {
        this.id = id;
    }
    public void setShowRedPoint(String showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }
    public void setImeiWhiteList(String imeiWhiteList) {
        this.imeiWhiteList = imeiWhiteList;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public void setFunMethodOrUrl(String funMethodOrUrl) {
        this.funMethodOrUrl = funMethodOrUrl;
    }
    public void setFunParams(String funParams) {
        this.funParams = funParams;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setNewsdk_hide(String newsdk_hide) {
        this.newsdk_hide = newsdk_hide;
    }

    public String getFunMethodOrUrl() {
        return funMethodOrUrl;
    }

    public String getFunParams() {
        return funParams;
    }

    public String getFunType() {
        return funType;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImeiWhiteList() {
        return imeiWhiteList;
    }

    public String getName() {
        return name;
    }

    public String getNewsdk_hide() {
        return newsdk_hide;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getPosition() {
        return position;
    }

    public String getShowRedPoint() {
        return showRedPoint;
    }
}
