/*
 * Tests CSMasterAsyTask's POST retries and host failover against MasterTestServer. post sends the
 * parameters to CSMasterHttp.URL_ENTER_DATA, stores the callback's outcome in result[0] (the body,
 * or "<cancel>") and fails the test if none arrives within 10 s. tearDown stops the server, which
 * also clears the routed host from urlMap.
 */
package com.cs.master.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.MasterTestServer;
import com.cs.master.utils.HostFreeze;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSMasterAsyTaskTest {

    private MasterTestServer server;
    /**
     * One-slot array so that the anonymous callback can store the outcome the test thread then
     * reads.
     */
    private final String[] result = new String[1];

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void post(HashMap<String, Object> params) throws Exception {
        CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ENTER_DATA, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                result[0] = response;
            }

            @Override
            public void onCancel() {
                result[0] = "<cancel>";
            }
        });
        // await runs the main looper, so callbacks posted there can deliver their outcome while
        // the test thread waits.
        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }));
    }

    @Test
    public void failedAttemptsAreRetriedUntilABodyArrives() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        server = new MasterTestServer(new MasterTestServer.Responder() {
            @Override
            public Object[] answer(MasterTestServer.Hit hit) {
                // Answers 500 to the first two requests and 200 with a JSON body to the third.
                return calls.incrementAndGet() < 3 ? new Object[]{500, "busy"} : new Object[]{200, "{\"status\":0}"};
            }
        }).routeSdk();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("do", "enter_data");

        post(params);

        assertEquals("{\"status\":0}", result[0]);
        // Three attempts in all, each a POST to the same /api/tj.php path on the routed base.
        assertEquals(3, server.count("POST /api/tj.php"));
        // The third attempt still carries the full form body, the single parameter encoded as
        // "do=enter_data".
        assertEquals("do=enter_data", server.hits.get(2).body);
    }

    @Test
    public void threeFailedAttemptsEndInCancel() throws Exception {
        server = new MasterTestServer(new MasterTestServer.Responder() {
            @Override
            public Object[] answer(MasterTestServer.Hit hit) {
                return new Object[]{503, "down"};
            }
        }).routeSdk();

        // Every answer is 503, so after the third failed attempt the callback gets onCancel
        // instead of onResponse.
        post(new HashMap<String, Object>());

        assertEquals("<cancel>", result[0]);
        assertEquals(3, server.hits.size());
    }

    @Test
    public void unreachableHostSwitchesToTheNextHostOfTheHostFile() throws Exception {
        server = new MasterTestServer(new MasterTestServer.Responder() {
            @Override
            public Object[] answer(MasterTestServer.Hit hit) {
                return new Object[]{200, "ok"};
            }
        });
        // Binds a free port and closes it straight away, leaving an address where nothing listens,
        // so connecting there fails.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String dead = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        Context context = RuntimeEnvironment.getApplication();
        FileWriter w = new FileWriter(new File(context.getFilesDir(), "cshostfile.json"));
        // Host file with the unreachable address marked active (state true) and the test server
        // listed second as inactive.
        w.write("[{\"url\":\"" + dead + "\",\"state\":true},{\"url\":\"" + server.base() + "\",\"state\":false}]");
        w.close();
        // as initApplication does: the host file's active entry replaces BASE_URL
        HostFreeze.initHostConf(context);
        // With the unreachable host active, getHost(null) returns it, as the next assertion
        // checks.
        CSMasterHttp.urlMap.put(CSMasterHttp.NEW_URL, HostFreeze.getHost(null));
        assertEquals(dead, CSMasterHttp.urlMap.get(CSMasterHttp.NEW_URL));

        post(new HashMap<String, Object>());

        // The failed connection moved the request to the next host: the test server got exactly
        // one request, and urlMap now holds its base.
        assertEquals("ok", result[0]);
        assertEquals(1, server.count("POST /api/tj.php"));
        assertEquals(server.base(), CSMasterHttp.urlMap.get(CSMasterHttp.NEW_URL));
    }
}
