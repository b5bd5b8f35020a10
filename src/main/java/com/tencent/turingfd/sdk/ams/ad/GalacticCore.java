package com.tencent.turingfd.sdk.ams.ad;

/** The SDK's core, which Lacerta reaches the network through. */
public class GalacticCore {
}
