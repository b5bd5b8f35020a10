/*
 * Carries one marquee entry as four strings with setters and getters. Color and position are kept
 * as raw text with no parsing or checking, so their format is whatever the caller supplies.
 */
package com.cs.csgamesdk.entity;

/**
 * 游戏内跑马灯
 */
public class Marquee {

    private String fontColor;            //跑马灯文字颜色

    private String message;            //跑马灯内容

    private String name;            //跑马灯名称

    private String showPosition;            //跑马灯显示位置

    /**
     * Setters accept any string, including null or empty, without validation.
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setShowPosition(String showPosition) {
        this.showPosition = showPosition;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getShowPosition() {
        return showPosition;
    }

}
