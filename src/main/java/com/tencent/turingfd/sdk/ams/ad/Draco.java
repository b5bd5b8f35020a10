package com.tencent.turingfd.sdk.ams.ad;

/** Result of a request over the channel: code 0 and the reply's body, or a failure code. */
public class Draco {
    public int code;
    public byte[] data;

    public Draco(int code, byte[] data) {
        // data is stored, not copied; later changes to the array show here.
        this.code = code;
        this.data = data;
    }
}
