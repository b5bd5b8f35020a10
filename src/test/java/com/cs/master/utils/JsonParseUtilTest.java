/*
 * Tests login-response parsing in two ways. First, end to end: CSMasterGotUserTask posts a channel
 * login to MasterTestServer, and the canned reply flows through to the shared callBack. Second, by
 * calling JsonParseUtil.parseLoginResponse directly on hand-written JSON. The callBack writes into
 * the user and error fields, so each test reads the outcome from those fields once the work is
 * done. The first test changes the JVM default time zone, and tearDown puts it back.
 */
package com.cs.master.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.MasterTestServer;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.http.CSMasterGotUserTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParseUtilTest {

    private MasterTestServer server;
    private CSMasterGotUserInfo user;
    private CSMasterErrorInfo error;
    /**
     * Captured when the instance is made, before any test changes the default, so tearDown can
     * restore what the rest of the JVM expects.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Both fields start null, so a non-null field shows which way a parse went.
     */
    private final CSMasterCallBack<CSMasterGotUserInfo> callBack = new CSMasterCallBack<CSMasterGotUserInfo>() {
        @Override
        public void onSuccess(CSMasterGotUserInfo data) {
            user = data;
        }

        @Override
        public void onFailed(CSMasterErrorInfo errorInfo) {
            error = errorInfo;
        }
    };

    @After
    public void tearDown() {
        // TimeZone.setDefault is process-wide, so without this the UTC default would leak into
        // later tests. Only the first test creates a server; the others leave it null.
        TimeZone.setDefault(zone);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginVerifySendsTheChannelTokenAndHandsOnThePlayer() throws Exception {
        // register_time arrives as text without a zone, and the expected epoch value below holds
        // only when it is read in UTC. Any other default zone would shift it by that zone's
        // offset.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = new MasterTestServer(new MasterTestServer.Responder() {
            @Override
            public Object[] answer(MasterTestServer.Hit hit) {
                return new Object[]{200, "{\"status\":\"0\",\"token\":\"t1\",\"age\":20,\"username\":\"kid01\","
                        + "\"money\":300,\"timestamp\":\"1700000000\",\"register_time\":\"2024-01-02 03:04:05\","
                        + "\"pay_times\":4,\"jwt_token\":\"jwt-1\",\"register\":true}"};
            }
        }).routeSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> channelUser = new HashMap<String, String>();
        channelUser.put("username", "kid01");
        channelUser.put("session_id", "s1");
        channelUser.put("token", "ct");
        channelUser.put("timestamp", "1700000000");

        CSMasterGotUserTask.newInstance(activity).doRequest(new CSMasterLoginChannel(activity, "9377", channelUser), callBack);
        // The request runs in the background. The condition turns true once either callback field
        // is set, so the test waits for success and failure alike.
        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user != null || error != null;
            }
        }));

        assertEquals(1, server.count("POST /api/combine_sdk/login.php"));
        Map<String, String> sent = new HashMap<String, String>();
        // The captured body is form-encoded. Each pair is split on its first '=' only, and a key
        // without '=' maps to an empty string.
        for (String kv : server.hits.get(0).body.split("&")) {
            String[] p = kv.split("=", 2);
            sent.put(p[0], p.length > 1 ? p[1] : "");
        }
        assertEquals("9377", sent.get("cp"));
        assertEquals("52558", sent.get("game_id"));
        // Only data is URL-decoded; it carries the channel user map as JSON.
        JSONObject data = new JSONObject(URLDecoder.decode(sent.get("data"), "UTF-8"));
        assertEquals("kid01", data.getString("username"));
        assertEquals("s1", data.getString("session_id"));

        assertNull(error);
        assertEquals("kid01", user.getUserName());
        assertEquals("t1", user.getToken());
        assertEquals(300, user.getMonney());
        assertEquals(4, user.getPay_times());
        // The register_time text comes back as epoch seconds, which is why the zone was pinned to
        // UTC.
        assertEquals("1704164645", user.getRegister_time());
        assertTrue(user.getRegister());
        assertEquals("jwt-1", SharedPreferenceUtil.getPreference(activity, "cs9_jwt_token", ""));
    }

    @Test
    public void optionalFieldsDefaultAndAFailedStatusIsReported() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        CSMasterGotUserInfo info = JsonParseUtil.parseLoginResponse(app, "{\"status\":\"0\",\"token\":\"t\",\"age\":9,"
                + "\"username\":\"u\",\"money\":0,\"timestamp\":\"1\",\"register_time\":\"2024-01-02 03:04:05\"}", callBack);
        // parseLoginResponse both returns the parsed user and hands that same result to onSuccess.
        assertEquals(info, user);
        // pay_times, jwt_token, extra and platform are absent from this reply, so each must fall
        // back to 0 or the empty string.
        assertEquals(0, user.getPay_times());
        assertEquals("", user.getJwt_token());
        assertEquals("", user.getExtra());
        assertEquals(0, user.getPlatform());
        assertNull(error);

        // Cleared so the next assertion proves the failing parse delivered no user.
        user = null;
        JsonParseUtil.parseLoginResponse(app, "{\"status\":\"1\",\"msg\":\"bad token\"}", callBack);
        assertNull(user);
        assertEquals(-100103, error.getErrorCode());
    }

    @Test
    public void anEmptyReplyIsAnError() {
        try {
            JsonParseUtil.parseLoginResponse(org.robolectric.RuntimeEnvironment.getApplication(), "", callBack);
            fail();
        } catch (JSONException expected) {
            // The exception comes before either callback runs, so neither field is set.
            assertFalse(user != null || error != null);
        }
    }
}
