/*
 * Runs an in-process HTTP server that records each request as a Hit and answers it through a
 * Responder the test supplies. routeSdk points the SDK's base address at it by writing into
 * CSMasterHttp.urlMap, and stop shuts the server down and clears that map. The static await and
 * settle helpers run Robolectric's main looper while HTTP work finishes on other threads, so
 * callbacks posted to the main thread get to run.
 */
package com.cs.master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cs.master.http.CSMasterHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local HTTP server on 127.0.0.1 (ephemeral port) for the master layer's tests. The tests point
 * the SDK's BASE_URL requests at it through the host-replacement entry (CSMasterHttp.urlMap).
 */
public class MasterTestServer {

    /** One request as received: "METHOD path?query" and its body. */
    public static class Hit {
        public final String line;
        public final String body;

        Hit(String line, String body) {
            this.line = line;
            this.body = body;
        }
    }

    /** Answers a request with a status and a body. */
    public interface Responder {
        Object[] answer(Hit hit) throws Exception;
    }

    /**
     * Copy-on-write, because the server's handler thread adds hits while the test thread counts or
     * reads them.
     */
    public final List<Hit> hits = new CopyOnWriteArrayList<Hit>();
    private final HttpServer server;

    public MasterTestServer(final Responder responder) throws IOException {
        // Port 0 lets the system pick a free port; base() reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The raw query keeps its percent-encoding, so the recorded line shows the query
                // as sent.
                String query = ex.getRequestURI().getRawQuery();
                Hit hit = new Hit(ex.getRequestMethod() + " " + ex.getRequestURI().getPath()
                        + (query == null ? "" : "?" + query), new String(read(ex.getRequestBody()), "UTF-8"));
                hits.add(hit);
                Object[] answer;
                try {
                    answer = responder.answer(hit);
                } catch (Exception e) {
                    // A responder that throws becomes a 500 answer carrying the exception text, so
                    // the request still gets a response.
                    answer = new Object[]{500, e.toString()};
                }
                // Slot 1 may hold raw bytes, sent as they are, or any other value, sent as its
                // UTF-8 string; slot 0 must be an Integer status.
                byte[] body = answer[1] instanceof byte[] ? (byte[]) answer[1] : String.valueOf(answer[1]).getBytes("UTF-8");
                // A zero-length body passes 0, which the JDK server treats as a chunked response,
                // ended when the stream is closed.
                ex.sendResponseHeaders((Integer) answer[0], body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sends the SDK's BASE_URL requests to this server. */
    public MasterTestServer routeSdk() {
        CSMasterHttp.urlMap.put(CSMasterHttp.NEW_URL, base());
        return this;
    }

    public int count(String linePrefix) {
        int n = 0;
        for (Hit h : hits) {
            if (h.line.startsWith(linePrefix)) {
                n++;
            }
        }
        return n;
    }

    public void stop() {
        server.stop(0);
        // Clearing the whole map also removes host entries that a test put there directly.
        CSMasterHttp.urlMap.clear();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // A condition met on the third poll returns after about 40 ms of sleeps; one never met
        // gives false after 10 s instead of throwing.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for a while, for paths where nothing should happen. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Unlike await, it always runs for the full time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
