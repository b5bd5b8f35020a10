/*
 * Holds a member's open id, open key, channel and an untyped extra object, set and read through
 * plain accessors.
 */
package com.cs.master.entity.member;

/**
 * 功能：会员基本信息
 */
public class CSMasterMemberInfo {
    private String openId;
    private String openKey;
    private String channel;
    /**
     * Untyped payload; callers must cast it back to whatever type they stored.
     */
    private Object object;

    /**
     * Prints every field, including openKey, and prints the object through its own toString().
     */
    @Override
    public String toString() {
        return "CSMasterMemberInfo{" +
                "openId='" + openId + '\'' +
                ", openKey='" + openKey + '\'' +
                ", channel='" + channel + '\'' +
                ", object=" + object +
                '}';
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public Object getObject() {
        return object;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }
}
