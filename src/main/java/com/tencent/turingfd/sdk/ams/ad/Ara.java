package com.tencent.turingfd.sdk.ams.ad;

/**
 * The config server's reply: a result code under tag 0 (below 0 failed, 1 no config) and the
 * config under tag 1.
 */
public final class Ara extends JceStruct {
    /**
     * Shared prototype for readFrom; read builds a new instance from it, so this one is never
     * filled.
     */
    static final Aquila cacheConfig = new Aquila();

    public int code = 0;
    public Aquila config = null;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(code, 0);
        if (config != null) {
            out.write(config, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Tag 0 is required, so a reply without it throws.
        code = in.read(code, 0, true);
        config = (Aquila) in.read((Object) cacheConfig, 1, false);
    }
}
