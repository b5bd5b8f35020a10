/*
 * Carries one download link parsed from JSON by fastjson.
 */
package com.cs.csgamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

public class Config  {
    /**
     * fastjson fills this field from the JSON key android_link_url rather than from the field
     * name.
     */
    @JSONField(name = "android_link_url")
    private String downLoadUrl;

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
