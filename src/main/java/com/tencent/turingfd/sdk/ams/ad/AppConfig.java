package com.tencent.turingfd.sdk.ams.ad;

/** Settings the host app gives the SDK. */
public class AppConfig {
    public String appId;
    /**
     * May stay null; then the SDK reads device facts itself.
     */
    public ITuringDeviceInfoProvider deviceInfoProvider;
}
