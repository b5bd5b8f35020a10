/*
 * Carries the game's emulator rules in data, as a nested holder with one int per rule.
 */
package com.cs.csgamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Emulator rules of a game: 1 blocks login / registration on an emulator.
 */
public class EmulatorLimitResponse extends Response {

    private EmulatorLimit data;

    public EmulatorLimit getData() {
        return data;
    }

    public void setData(EmulatorLimit data) {
        this.data = data;
    }

    public static class EmulatorLimit {

        /**
         * JSONField fixes the JSON key to exactly this upper-case name, for both reading and
         * writing.
         */
        @JSONField(name = "SIMULATOR_LOGIN_DISABLE")
        private int SIMULATOR_LOGIN_DISABLE;
        /**
         * The same holds for the registration rule; either int stays 0 when its key is absent.
         */
        @JSONField(name = "SIMULATOR_REG_DISABLE")
        private int SIMULATOR_REG_DISABLE;

        public int getSIMULATOR_LOGIN_DISABLE() {
            return SIMULATOR_LOGIN_DISABLE;
        }

        public void setSIMULATOR_LOGIN_DISABLE(int SIMULATOR_LOGIN_DISABLE) {
            this.SIMULATOR_LOGIN_DISABLE = SIMULATOR_LOGIN_DISABLE;
        }

        public int getSIMULATOR_REG_DISABLE() {
            return SIMULATOR_REG_DISABLE;
        }

        public void setSIMULATOR_REG_DISABLE(int SIMULATOR_REG_DISABLE) {
            this.SIMULATOR_REG_DISABLE = SIMULATOR_REG_DISABLE;
        }
    }
}
