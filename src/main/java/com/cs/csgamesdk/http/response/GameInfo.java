/*
 * Holds a game record parsed by fastjson, where each field is bound to an upper-case JSON key
 * through JSONField and CONFIG is read into a nested Config object.
 */
package com.cs.csgamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

public class GameInfo {

    @JSONField(name = "ALIAS")
    private String alias;
    /**
     * Parsed as a nested object, so getConfig is null when the CONFIG key is missing, and
     * getConfig().getDownLoadUrl() then fails with a NullPointerException.
     */
    @JSONField(name = "CONFIG")
    private Config config;
    @JSONField(name = "NAME")
    private String name;
    @JSONField(name = "TYPE")
    private String type;

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public Config getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
