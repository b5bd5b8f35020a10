/*
 * Runs the async request helper against a real HTTP server on a loopback port chosen by the
 * system. It checks four things: a form-encoded POST, a GET with a query string, a session cookie
 * from one call carried on the next, and an HTTP 500 reaching onCancel instead of onResponse.
 * setUp starts the server, which records each request's method, raw query, content type, cookie
 * and body in the seen map. Each test fires a request with the callback from callback() and spins
 * the main looper in awaitAnswer until the callback sets answer or cancelled, then asserts on both
 * sides.
 */
package com.cs.csgamesdk.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.ProgressDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The request runner against a local server: form POST, query GET, the cookie session, failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSGameSDKMasterAsyTaskTest {

    private HttpServer server;
    private String base;
    /**
     * Keys are the request path, a space and a field name, e.g. "/form.php body"; a later request
     * to the same path overwrites the earlier values.
     */
    private final Map<String, String> seen = new HashMap<>();
    private Activity activity;
    /**
     * Written by the callback on the main looper and polled by awaitAnswer; it stays null until
     * onResponse runs, so a test making two calls must reset it between them.
     */
    private String answer;
    private boolean cancelled;
    private boolean onMainThread;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 lets the system pick a free port, and backlog 0 takes the default; base is then
        // built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                seen.put(path + " method", ex.getRequestMethod());
                seen.put(path + " query", ex.getRequestURI().getRawQuery());
                seen.put(path + " type", ex.getRequestHeaders().getFirst("Content-Type"));
                seen.put(path + " cookie", ex.getRequestHeaders().getFirst("Cookie"));
                seen.put(path + " body", read(ex.getRequestBody()));
                // Only /broken.php gets a 500, which drives the failure test; every other path
                // gets 200 and a JSON body echoing the path.
                int code = path.equals("/broken.php") ? 500 : 200;
                if (path.equals("/login.php")) {
                    // Only the login path sets a session cookie, so the second test can tell
                    // whether a later request carries it.
                    ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=s42; path=/");
                }
                byte[] body = ("{\"status\":\"0\",\"path\":\"" + path + "\"}").getBytes("UTF-8");
                // The declared length is the UTF-8 byte count of the body, which is what is
                // written next.
                ex.sendResponseHeaders(code, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void doPost_sendsTheFormEncodedParams_andAnswersOnTheMainThread_withTheLoadingDialog() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("username", "玩家 one");
        params.put("data", "a+b=c&d");
        params.put("platform", 3);

        // The params mix a non-ASCII value, the reserved characters + = & and a non-String
        // integer, so the checks below prove each is URL-encoded and the integer is sent in its
        // string form.
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, base + "/form.php", params, "正在登录...", false, callback());
        awaitAnswer();

        assertEquals("{\"status\":\"0\",\"path\":\"/form.php\"}", answer);
        assertTrue(onMainThread);
        assertEquals("POST", seen.get("/form.php method"));
        assertTrue(seen.get("/form.php type").startsWith("application/x-www-form-urlencoded"));
        // decode splits on & and on the first =, so an unencoded & or = inside a value would add a
        // key or cut the value short, which the size check of 3 would catch.
        Map<String, String> form = decode(seen.get("/form.php body"));
        assertEquals("玩家 one", form.get("username"));
        assertEquals("a+b=c&d", form.get("data"));
        assertEquals("3", form.get("platform"));
        assertEquals(3, form.size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertEquals("正在登录...", ((TextView) dialog.findViewById(
                ResourceUtil.getId(activity, "txt_progress_dialog"))).getText().toString());
        // The loading dialog was created with the given message but is no longer showing once the
        // answer has arrived.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSessionCookieOfOneCall_goesWithTheNext_andDoGetSendsAQuery() throws Exception {
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, base + "/login.php", null, null, false, callback());
        awaitAnswer();
        // Reset so the next awaitAnswer waits for the second response instead of returning at
        // once.
        answer = null;

        Map<String, Object> params = new HashMap<>();
        params.put("do", "pwd_up");
        CSGameSDKMasterAsyTask.newInstance().doGet(activity, base + "/users_do.php", params, null, false, callback());
        awaitAnswer();

        assertEquals("GET", seen.get("/users_do.php method"));
        assertEquals("do=pwd_up", seen.get("/users_do.php query"));
        // The cookie arrives on a request made by a new task instance, so this asserts the session
        // outlives the instance that received it.
        assertTrue(seen.get("/users_do.php cookie").contains("PHPSESSID=s42"));
        // With a null message, no dialog at all is expected to have been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedRequest_reachesOnCancelOnly() throws Exception {
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, base + "/broken.php", null, null, false, callback());
        awaitAnswer();
        assertTrue(cancelled);
        // The failed request must not also reach onResponse.
        assertNull(answer);
    }

    private CSMasterHttpCallBack callback() {
        return new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Records whether delivery happened on the main looper, which the POST test
                // asserts.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                answer = response;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        };
    }

    private void awaitAnswer() throws InterruptedException {
        // Gives up after 15 seconds so a lost callback fails on the assertions instead of hanging;
        // the loop also ends as soon as either callback has fired.
        long end = System.currentTimeMillis() + 15000;
        while (answer == null && !cancelled && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted tasks only when idled, so a callback posted
            // from the worker thread is delivered here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs tasks posted after the loop's last check, so the assertions see the
        // main thread settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies until read returns -1 and decodes the bytes as UTF-8; an empty body gives an empty
     * string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Expects every pair to contain =; a pair without one leaves kv with one element and kv[1]
     * throws, and an empty form gives one empty pair, so it throws too.
     */
    private static Map<String, String> decode(String form) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }
}
