package com.tencent.turingfd.sdk.ams.ad;

/**
 * Static and mutable; one setting for the whole process.
 */
public final class ConfigKeys {
    /** How the config reply is read: 0 as is, 1 decrypted natively first, other values not at all. */
    public static int strategyType = 0;
}
