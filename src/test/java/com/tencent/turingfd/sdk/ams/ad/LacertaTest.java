/*
 * Tests Lacerta's config fetch: it asks Crux, decodes the Ara reply, keeps the config in the file
 * Hydra names, and layers its switches with a host's Gemini switches. setUp puts an anonymous Crux
 * in Crux.instance whose request answers every command with a Draco holding the reply bytes the
 * test set. It wires that Crux into a new Centaurus and gives the shared Lacerta fresh storage,
 * config and empty switch maps. tearDown restores the saved Crux.
 */
package com.tencent.turingfd.sdk.ams.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// The classes under test have no caller in the app, so the app's Application is not part of their path.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LacertaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Lacerta lacerta = Lacerta.instance;
    /**
     * The Crux.instance found before each test, put back by tearDown so that later tests get it.
     */
    private Crux standIn;
    private byte[] reply;

    @Before
    public void setUp() {
        standIn = Crux.instance;
        // the config server's channel, answering with the reply this test sets
        Crux crux = new Crux() {
            @Override
            public Draco request(int cmd, byte[] body) {
                return new Draco(0, reply);
            }
        };
        Crux.instance = crux;
        Centaurus core = new Centaurus();
        core.crux = crux;
        lacerta.core = core;
        lacerta.storage = new Eridanus();
        lacerta.config = new AppConfig();
        // Lacerta is a shared instance, so switch maps left by an earlier test would otherwise
        // change the isEnabled results here.
        lacerta.pendingSwitches.clear();
        lacerta.localSwitches.clear();
    }

    @After
    public void tearDown() {
        Crux.instance = standIn;
    }

    private static byte[] ara(int code, Aquila config) {
        Ara ara = new Ara();
        ara.code = code;
        ara.config = config;
        JceOutputStream out = new JceOutputStream(16);
        ara.writeTo(out);
        return Arrays.copyOf(out.buffer.array(), out.buffer.position());
    }

    @Test
    public void updateFetchesCachesAndLayersSwitches() {
        Aquila conf = new Aquila();
        conf.intValues = new HashMap<>();
        conf.intValues.put(17, 1);
        conf.intValues.put(40, 1);
        conf.intValues.put(50, 0);
        reply = ara(0, conf);
        Gemini gemini = new Gemini();
        gemini.getSwitches().put(2, 1);   // default 0 stays
        gemini.getSwitches().put(99, 5);  // unset key takes the host's value
        gemini.getSwitches().put(50, 1);  // stored 0 stays

        lacerta.update(context, gemini);

        assertTrue(new File(Hydra.instance.getFile(context)).exists());
        assertNotEquals(0L, lacerta.storage.getLong(context, "501"));
        // Expected layering: the server's 17 is on and forces 40 off, and 43, with no value
        // anywhere, keeps the false default. 2 and 50 stay off despite the host's 1. 12345, set
        // nowhere, reads as on.
        assertTrue(lacerta.isEnabled(17, false));
        assertFalse(lacerta.isEnabled(40, false)); // forced off by 17
        assertFalse(lacerta.isEnabled(43, false));
        assertFalse(lacerta.isEnabled(2, false));
        assertFalse(lacerta.isEnabled(50, false));
        assertEquals(Integer.valueOf(5), lacerta.switches.get(99));
        assertTrue(lacerta.isEnabled(12345, false));
    }

    @Test
    public void codeOneDeletesTheCacheAndFailuresKeepIt() {
        Aquila conf = new Aquila();
        conf.intValues = new HashMap<>();
        conf.intValues.put(3, 1);
        conf.cacheSeconds = 10;
        reply = ara(0, conf);
        assertTrue(lacerta.fetchAndSave(context, 0, "a", 0L, "", "m"));
        File cache = new File(Hydra.instance.getFile(context));
        // The next call passes a time 5000 ms ago: 5 s is under the cacheSeconds of 10 just saved,
        // so it returns false.
        assertTrue(cache.exists());

        // within the stored config's cacheSeconds nothing is fetched
        assertFalse(lacerta.fetchAndSave(context, 0, "a", System.currentTimeMillis() - 5000, "", "m"));

        // Code -1, an undecodable empty reply, and a call with 2 as the second argument each
        // return false, and none of them removes the cache file.
        reply = ara(-1, conf);
        assertFalse(lacerta.fetchAndSave(context, 0, "a", 0L, "", "m"));
        reply = new byte[0];
        assertFalse(lacerta.fetchAndSave(context, 0, "a", 0L, "", "m"));
        assertFalse(lacerta.fetchAndSave(context, 2, "a", 0L, "", "m"));
        assertTrue(cache.exists());

        // Code 1 returns true, yet it deletes the cache file.
        reply = ara(1, conf);
        assertTrue(lacerta.fetchAndSave(context, 0, "a", 0L, "", "m"));
        assertFalse(cache.exists());
    }
}
