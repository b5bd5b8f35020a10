/* Stand-in for the Gism attribution SDK's event builders (vendor SDK, not served). */
package com.elsavia.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        params.put("success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        params.put("type", type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        params.put("success", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        params.put("amount", amount);
        return this;
    }

    public GismEventBuilder level(int level) {
        params.put("level", level);
        return this;
    }

    public Event build() {
        return new Event(name, params);
    }

    public static class Event {
        final String name;
        final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
