/*
 * Extends CSResponse with a single PrivacyData payload and offers a lazily created shared instance
 * through getInstance. PrivacyData holds nine string settings with getters and setters, and its
 * toString renders them as JSON-style text. Code that fills the shared instance with setData and
 * code that later reads getData see the same object, so the order of those calls decides what a
 * reader gets.
 */
package com.cs.csgamesdk.entity;

import com.cs.csgamesdk.http.response.CSResponse;

public class PrivacyBean extends CSResponse {
    /**
     * Null until setData is called, so getData can return null.
     */
    private PrivacyData data;
    /**
     * Static, so one PrivacyBean is shared across every caller of getInstance for the life of the
     * class.
     */
    private static PrivacyBean instance;

    public static PrivacyBean getInstance() {
        // The first call creates the object and later calls return that same one; a PrivacyBean
        // made with new is separate from it.
        if (instance == null) {
            instance = new PrivacyBean();
        }
        return instance;
    }

    public void setData(PrivacyData data) {
        this.data = data;
    }

    public PrivacyData getData() {
        return data;
    }


    /**
     * Static nested class, so it can be created without an enclosing PrivacyBean.
     */
    public static class PrivacyData {
        private String gameId;
        private String flashImg;
        private String h5BgImg;
        private String protocolSelect;
        private String storagePermission;
        private String realnameBgimg;
        private String userProtocol;
        private String privateProtocol;
        private String protocolPop;

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setFlashImg(String flashImg) {
            this.flashImg = flashImg;
        }

        public void setH5BgImg(String h5BgImg) {
            this.h5BgImg = h5BgImg;
        }

        public void setProtocolSelect(String protocolSelect) {
            this.protocolSelect = protocolSelect;
        }

        public void setStoragePermission(String storagePermission) {
            this.storagePermission = storagePermission;
        }

        public void setRealnameBgimg(String realnameBgimg) {
            this.realnameBgimg = realnameBgimg;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public void setPrivateProtocol(String privateProtocol) {
            this.privateProtocol = privateProtocol;
        }

        public void setProtocolPop(String protocolPop) {
            this.protocolPop = protocolPop;
        }

        public String getFlashImg() {
            return flashImg;
        }

        public String getGameId() {
            return gameId;
        }

        public String getH5BgImg() {
            return h5BgImg;
        }

        public String getPrivateProtocol() {
            return privateProtocol;
        }

        public String getProtocolPop() {
            return protocolPop;
        }

        public String getProtocolSelect() {
            return protocolSelect;
        }

        public String getRealnameBgimg() {
            return realnameBgimg;
        }

        public String getStoragePermission() {
            return storagePermission;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        @Override
        public String toString() {
            // Every value is wrapped in double quotes, null included, so with gameId set to 12 and
            // the rest unset the output begins {"gameId":"12", "flashImg":"null" and continues the
            // same way through protocolPop.
            return "{" +
                    "\"gameId\":\"" + gameId + "\"" +
                    ", \"flashImg\":\"" + flashImg + "\"" +
                    ", \"h5BgImg\":\"" + h5BgImg + "\"" +
                    ", \"protocolSelect\":\"" + protocolSelect + "\"" +
                    ", \"storagePermission\":\"" + storagePermission + "\"" +
                    ", \"realnameBgimg\":\"" + realnameBgimg + "\"" +
                    ", \"userProtocol\":\"" + userProtocol + "\"" +
                    ", \"privateProtocol\":\"" + privateProtocol + "\"" +
                    ", \"protocolPop\":\"" + protocolPop + "\"" +
                    "}";
        }
    }
}
