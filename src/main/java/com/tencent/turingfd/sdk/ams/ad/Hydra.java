package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

/**
 * The cached config: a file holding an Aquila in Jce form, loaded into oldConf.
 */
public class Hydra {
    /**
     * A public mutable singleton; replacing it affects every later user.
     */
    public static Hydra instance = new Hydra();

    public Aquila oldConf;

    public String getFile(Context context) {
        return new File(context.getFilesDir(), "turingfd_conf").getAbsolutePath();
    }

    /** A missing or unreadable file leaves oldConf null. */
    public synchronized void load(Context context) {
        Aquila conf = null;
        try {
            File file = new File(getFile(context));
            if (file.exists()) {
                conf = new Aquila();
                conf.readFrom(new JceInputStream(Files.readAllBytes(file.toPath())));
            }
        } catch (Throwable e) {
            // A broken file leaves null rather than a half-read config.
            conf = null;
        }
        // One assignment at the end, so oldConf never holds a partly built config.
        oldConf = conf;
    }
}
