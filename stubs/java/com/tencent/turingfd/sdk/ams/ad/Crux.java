// Stand-in for the Turing SDK's network channel (Crux): there is no Turing server here, so a request
// fails as on a device without network (code -1, no body), and collect() reports no level-2 app id.
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;

public class Crux {
    public static Crux instance = new Crux();

    public Settings settings = new Settings();

    public Draco request(int cmd, byte[] body) {
        return new Draco(-1, new byte[0]);
    }

    public Cassiopeia collect(Context context) {
        return new Cassiopeia();
    }

    public static class Settings {
        public boolean enabled = true;
    }
}
