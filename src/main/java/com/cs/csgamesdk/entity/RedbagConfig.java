/*
 * Holds three on or off settings as strings, with setters and getters and no interpretation of the
 * values.
 */
package com.cs.csgamesdk.entity;

public class RedbagConfig {
    private String redbagSwitch;            //总开关

    private String shareSwitch;            //分享开关

    private String codeSwitch;            //兑换码开关

    /**
     * Values are stored as given and not converted to boolean, so callers compare the strings
     * themselves.
     */
    public void setRedbagSwitch(String redbagSwitch) {
        this.redbagSwitch = redbagSwitch;
    }

    public void setShareSwitch(String shareSwitch) {
        this.shareSwitch = shareSwitch;
    }

    public void setCodeSwitch(String codeSwitch) {
        this.codeSwitch = codeSwitch;
    }

    public String getCodeSwitch() {
        return codeSwitch;
    }

    public String getRedbagSwitch() {
        return redbagSwitch;
    }

    public String getShareSwitch() {
        return shareSwitch;
    }
}
