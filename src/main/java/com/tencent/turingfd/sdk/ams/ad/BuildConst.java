package com.tencent.turingfd.sdk.ams.ad;

/**
 * A mutable static; changing it changes what every later request reports.
 */
public final class BuildConst {
    /** Build number of this SDK, sent with each config request. */
    public static int buildCode = 108168;
}
