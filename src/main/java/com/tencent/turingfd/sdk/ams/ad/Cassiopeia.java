package com.tencent.turingfd.sdk.ams.ad;

/** What the channel collects about the app before a request. */
public class Cassiopeia {
    /**
     * Starts empty rather than null.
     */
    public String level2AppId = "";
}
