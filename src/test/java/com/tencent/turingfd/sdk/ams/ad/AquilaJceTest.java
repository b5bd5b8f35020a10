/*
 * Round-trip tests for the Jce form of Aquila and Ara: a struct is written with writeTo, the
 * written bytes are cut from the output buffer, and a new struct reads them with readFrom. The
 * cases cover a fully set Aquila, defaults with empty or null maps, and an Ara nesting an Aquila.
 * They also cover stepping over tags the reader does not ask for, and the IllegalStateException
 * thrown when a required tag is missing.
 */
package com.tencent.turingfd.sdk.ams.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The classes under test have no caller in the app, so the app's Application is not part of their path.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AquilaJceTest {
    /** As Lacerta saves a config: the written part of the buffer. */
    private static byte[] write(JceStruct s) {
        JceOutputStream out = new JceOutputStream(128);
        s.writeTo(out);
        // array() is the whole backing array, so only the bytes before position() are kept.
        return Arrays.copyOf(out.buffer.array(), out.buffer.position());
    }

    private static Aquila read(byte[] data) {
        Aquila a = new Aquila();
        a.readFrom(new JceInputStream(data));
        return a;
    }

    @Test
    public void aquilaWithAllTagsReadsBackEqual() {
        Aquila a = new Aquila();
        // 1L << 40 needs more than 32 bits, so it shows that a long is not cut to an int.
        a.requestId = 1L << 40;
        a.enabled = false;
        a.serverTime = 1700000000L;
        a.strings = new HashMap<>();
        a.strings.put("k", "v");
        a.strings.put("long", new String(new char[300]).replace('\0', 'x'));
        a.strings.put("汉", "");
        a.intValues = new HashMap<>();
        a.intValues.put(17, 1);
        a.intValues.put(-40000, Integer.MIN_VALUE);
        a.intValues.put(300, 0);
        a.cacheSeconds = 57600L;
        a.extras = new HashMap<>();
        a.extras.put("e", "f");

        assertEquals(a, read(write(a)));
    }

    @Test
    public void emptyMapsStayEmptyAndAbsentExtrasStayNull() {
        Aquila a = new Aquila();
        a.strings = new HashMap<>();
        // intValues null is written as an empty map; extras null is not written at all

        Aquila b = read(write(a));
        assertTrue(b.enabled);
        assertEquals(0L, b.requestId);
        assertTrue(b.strings.isEmpty());
        assertTrue(b.intValues.isEmpty());
        assertNull(b.extras);
    }

    @Test
    public void araCarriesItsConfigAndSkipsUnknownTags() {
        Ara ara = new Ara();
        ara.code = 2;
        ara.config = new Aquila();
        ara.config.intValues = new HashMap<>();
        ara.config.intValues.put(6, 1);
        JceOutputStream out = new JceOutputStream(4);
        ara.writeTo(out);
        // A string at tag 20, after Ara's own fields, stands for a field that a newer writer adds;
        // readFrom must step over it.
        out.write("newer field", 20);

        Ara back = new Ara();
        back.readFrom(new JceInputStream(Arrays.copyOf(out.buffer.array(), out.buffer.position())));
        assertEquals(2, back.code);
        assertEquals(Integer.valueOf(1), back.config.intValues.get(6));

        // an unknown field that is a struct holding a struct is skipped whole
        out = new JceOutputStream(4);
        // Reading tag 2 right after tag 0 makes the stream skip the whole Ara at tag 1, including
        // the Aquila nested in it.
        out.write(2, 0);
        out.write(ara, 1);
        out.write(7, 2);
        JceInputStream in = new JceInputStream(Arrays.copyOf(out.buffer.array(), out.buffer.position()));
        assertEquals(2, in.read(0, 0, true));
        assertEquals(7, in.read(0, 2, true));

        Ara noConfig = new Ara();
        // An Ara whose config was never set comes back with config null.
        noConfig.readFrom(new JceInputStream(write(new Ara())));
        assertNull(noConfig.config);
    }

    @Test
    public void missingRequiredTagThrows() {
        byte[] data = write(new Aquila());
        try {
            // Keeping only the first byte of a written Aquila leaves a required tag missing.
            read(Arrays.copyOf(data, 1));
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            new Ara().readFrom(new JceInputStream(new byte[0]));
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
