// Stand-in for the AppLog SDK's init settings (com.bytedance.applog.InitConfig): the settings its
// callers set, read back by the AppLog stand-in for the "config" it reports at init.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private int uriConfig;
    private boolean autoTrackEnabled = true;
    private boolean autoTrackFragmentEnabled;
    private boolean abEnable;
    private boolean logEnable;
    private boolean monitorEnabled;
    private boolean autoStart = true;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getUriConfig() {
        return uriConfig;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    /**
     * The argument is dropped in this stub, and so are those of setAndroidIdEnabled and
     * setEnablePlay below; the real InitConfig keeps these settings for the SDK to read.
     */
    public void setImeiEnable(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public boolean isAutoTrackEnabled() {
        return autoTrackEnabled;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }

    public boolean isAutoTrackFragmentEnabled() {
        return autoTrackFragmentEnabled;
    }

    public void setAutoTrackFragmentEnabled(boolean enable) {
        autoTrackFragmentEnabled = enable;
    }

    public boolean isAbEnable() {
        return abEnable;
    }

    public void setAbEnable(boolean enable) {
        abEnable = enable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public void setMonitorEnabled(boolean enable) {
        monitorEnabled = enable;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
