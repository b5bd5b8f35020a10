package com.elsavia.tagent;

/** When enabled, the uploader logs its payload, request and reply. */
public final class DebugFlags {
    /**
     * Static and mutable; off by default, so nothing is logged unless set.
     */
    public static boolean enabled = false;
}
