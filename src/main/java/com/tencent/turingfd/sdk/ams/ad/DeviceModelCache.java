package com.tencent.turingfd.sdk.ams.ad;

/** The device model, read once. */
public final class DeviceModelCache {
    /**
     * Null until assigned; nothing here guards concurrent writes.
     */
    public static String model;
}
