package com.tencent.turingfd.sdk.ams.ad;

/** The core with its network channel. */
public class Centaurus extends GalacticCore {
    /**
     * Shares the one Crux.instance unless replaced on this object.
     */
    public Crux crux = Crux.instance;
}
