package com.tencent.turingfd.sdk.ams.ad;

/** Device facts the host app may supply instead of the SDK reading them. */
public interface ITuringDeviceInfoProvider {
    /**
     * Called by the SDK; the host decides the value.
     */
    String getModel();
}
