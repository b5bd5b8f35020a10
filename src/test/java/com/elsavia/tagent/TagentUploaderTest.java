/*
 * Tests TagentUploader against a local HTTPS server whose handler records each request's raw query
 * and body and replies from the answers queue. buildPayload is checked by undoing its steps by
 * hand. upload is checked with scripted replies that decide how many attempts are made, what the
 * listener hears and what is written to preferences. The XOR cipher is its own inverse, so
 * encrypting a payload again removes it.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.elsavia.tool.PreferenceHelper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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
public class TagentUploaderTest {
    /** XOR, so a test can tell that encryption runs after compression. */
    private static final PayloadCipher XOR = new PayloadCipher() {
        @Override
        public byte[] encrypt(byte[] data) {
            // Works on a copy so the caller's array is unchanged. Applying it twice gives back the
            // input, which is how the tests decrypt.
            byte[] out = data.clone();
            for (int i = 0; i < out.length; i++) {
                out[i] ^= 0x5A;
            }
            return out;
        }

        @Override
        public String getEncType() {
            return "xor";
        }
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpsServer server;
    /**
     * Scripted replies, consumed one per request. A reply of digits only is sent as a bare status
     * code; any other text is sent as a 200 body.
     */
    private final LinkedList<String> answers = new LinkedList<>();
    private final List<String> queries = new ArrayList<>();
    private final List<byte[]> bodies = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Loads the server's key pair from a PKCS12 file expected under target; if it is missing,
        // setup fails before any test runs.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stub.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which uploader reads back.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getRawQuery());
            bodies.add(readAll(ex.getRequestBody()));
            // Once the queue is empty, every further request gets 500.
            String answer = answers.isEmpty() ? "500" : answers.poll();
            if (answer.matches("\\d+")) {
                // Length -1 sends the status with no body.
                ex.sendResponseHeaders(Integer.parseInt(answer), -1);
            } else {
                byte[] b = answer.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            }
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private TagentUploader uploader() {
        TagentUploader up = new TagentUploader(XOR);
        // Only the port is taken from the running server; the host name is fixed.
        up.host = "sdk.example:" + server.getAddress().getPort();
        up.context = context;
        // The listener turns each outcome into a string in heard, so a test can check both how
        // often and how it was told.
        up.addListener(new TagentUploader.UploadListener() {
            @Override
            public void onSuccess(int dataSize) {
                heard.add("ok " + dataSize);
            }

            @Override
            public void onFailure() {
                heard.add("fail");
            }
        });
        return up;
    }

    @Test
    public void payloadIsOneHeaderedRecordPerLineCompressedThenEncrypted() throws Exception {
        // Trace: records "a\nb" and "c" yield three lines (header+a, header+b, header+c), each
        // ended by a newline. Undoing XOR and then gunzipping recovers them, which would fail if
        // encryption had run first.
        byte[] payload = new TagentUploader(XOR).buildPayload(Arrays.asList("a\nb", "c"));

        String text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(XOR.encrypt(payload)))), "UTF-8");
        // Limit -1 keeps the empty string after the last newline, which proves the text ends in
        // one.
        String[] records = text.split("\n", -1);
        assertEquals(4, records.length);
        assertEquals("", records[3]);
        // The first line is the header plus "a", so dropping its last character leaves the header
        // shared by every line.
        String header = records[0].substring(0, records[0].length() - 1);
        assertEquals(header + "b", records[1]);
        assertEquals(header + "c", records[2]);
        assertTrue(header.startsWith("app_id=&app_name=&"));
        assertTrue(header.contains("&ml=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&"));
        assertTrue(header.endsWith("&tmem=&"));
        // The header ends in '&', and split drops the empty part after it, so 23 counts the
        // key=value fields.
        assertEquals(23, header.split("&").length);
    }

    @Test
    public void uploadRetriesUntilStatusZeroThenMarksAndTells() throws Exception {
        // First reply 500, then status 1, then status 0: the first two count as failures and the
        // third as success.
        answers.addAll(Arrays.asList("500", "{\"status\":1}", "{\"status\":0}"));
        TagentUploader up = uploader();
        byte[] buffer = up.buildPayload(Arrays.asList("x"));

        assertTrue(up.upload(buffer));

        assertEquals(3, queries.size());
        assertArrayEquals(buffer, bodies.get(2));
        assertEquals(Arrays.asList("ok " + buffer.length), heard);
        SharedPreferences prefs = PreferenceHelper.getPreferences(context);
        // The stored id must be 36 characters long; it is the id that every query carries.
        String id = prefs.getString("1fa3929f5014", "");
        assertEquals(36, id.length());
        assertTrue(prefs.getLong(PayloadUtil.KEY_LAST_UPLOAD, 0) > 0);
        String q = queries.get(0);
        // The query opens with "qid=", so the value runs from index 4 to the first '&'. It must be
        // 13 digits followed by the stored id.
        String qid = q.substring(4, q.indexOf('&'));
        assertTrue(qid.matches("\\d{13}" + id));
        // The checksum input is qid plus a fixed suffix, rotated left by three characters. For
        // example, "ABCDEF" would become "DEFABC".
        String chk = qid + "AppChk#huichuan";
        assertTrue(q.endsWith("&chk=" + PayloadUtil.checksum(chk.substring(3) + chk.substring(0, 3)) + "&zip=1&enc=xor"));

        // the id is kept for later uploads
        answers.add("{\"status\":0}");
        assertTrue(up.upload(buffer));
        // The fourth request still carries the same id, just before the rid parameter.
        assertTrue(queries.get(3).startsWith("qid=") && queries.get(3).contains(id + "&rid="));
    }

    @Test
    public void threeFailuresTellFailureAndMarkNothing() {
        // Status 2, text that is not JSON and a 404 each count as a failure, so all three attempts
        // are used.
        answers.addAll(Arrays.asList("{\"status\":2}", "not json", "404"));
        TagentUploader up = uploader();

        assertFalse(up.upload(new byte[] {1}));

        assertEquals(3, queries.size());
        assertEquals(Arrays.asList("fail"), heard);
        assertEquals(0, PreferenceHelper.getPreferences(context).getLong(PayloadUtil.KEY_LAST_UPLOAD, 0));
        // With an empty host the upload fails again, but heard stays at one entry, so the listener
        // is not told this time.
        up.host = "";
        assertFalse(up.upload(new byte[] {1}));
        assertEquals(1, heard.size());
    }
}
