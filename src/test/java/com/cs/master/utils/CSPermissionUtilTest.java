/*
 * Robolectric tests for CSPermissionUtil.initPermissionCallBack, which either requests the storage
 * and phone permissions or reports through CSMasterPermissionCallBack straight away. On a first
 * launch it requests with code 1001 and reports once the player answers. Later launches ask the
 * server's config first and request again only if storage_permission is "1". Permissions already
 * granted, asking switched off, or a channel whose meta-data disables permissions all lead to an
 * immediate report. Because CSPermissionUtil keeps static state, setUp resets it and starts a
 * fresh activity and stub server for each case.
 */
package com.cs.master.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.master.MasterTestServer;
import com.cs.master.callback.CSMasterPermissionCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSPermissionUtilTest {

    /**
     * The order matters: the tests compare the requested array element by element.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Activity activity;
    private MasterTestServer server;
    /**
     * Read by the responder at answer time, so changing it after setUp changes the next reply: "1"
     * makes a later launch ask again, "0" skips asking.
     */
    private String storagePermission = "1";
    /**
     * Every report is collected so the tests can check how many arrived as well as their values.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final CSMasterPermissionCallBack callBack = new CSMasterPermissionCallBack() {
        @Override
        public void requestPerMissionConfig(boolean isResult) {
            results.add(isResult);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the permission cursor is static: each case starts a fresh launch
        for (String name : new String[]{"index", "seconds"}) {
            Field f = CSPermissionUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(null, 0);
        }
        // Also static; tearDown sets it back to true after the case that turns it off.
        CSPermissionUtil.isOpenAccredit = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new MasterTestServer(new MasterTestServer.Responder() {
            @Override
            public Object[] answer(MasterTestServer.Hit hit) {
                // Every request gets the same 200 reply, whatever its path.
                return new Object[]{200, "{\"status\":\"1\",\"data\":{\"storage_permission\":\"" + storagePermission + "\"}}"};
            }
        }).routeSdk();
    }

    @After
    public void tearDown() {
        server.stop();
        CSPermissionUtil.isOpenAccredit = true;
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void firstLaunchAsksAndReportsOnceThePlayerAnswers() {
        CSPermissionUtil.initPermissionCallBack(activity, "9377", callBack);

        assertEquals(1001, lastRequest().requestCode);
        assertArrayEquals(ALL, lastRequest().requestedPermissions);
        assertTrue(results.isEmpty());

        // A result for request code 1002 is ignored and produces no report.
        CSPermissionUtil.onRequestPermissionsResult(activity, 1002, ALL, new int[3]);
        assertTrue(results.isEmpty());
        CSPermissionUtil.onRequestPermissionsResult(activity, 1001, ALL,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // new int[3] is all zeros, which is PERMISSION_GRANTED; across the two answers for 1001
        // exactly one report arrives, and it is true.
        CSPermissionUtil.onRequestPermissionsResult(activity, 1001, ALL, new int[3]);

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        // The first-launch flag is cleared, so the next launch takes the server path.
        assertEquals(false, SharedPreferenceUtil.getPreference(activity, "isFirstRequestPerMission", true));
    }

    @Test
    public void laterLaunchAsksAgainOnlyWhenTheServerSaysSo() throws Exception {
        SharedPreferenceUtil.savePreference(activity, "isFirstRequestPerMission", false);

        CSPermissionUtil.initPermissionCallBack(activity, "9377", callBack);
        // The request comes only after the config reply, so the test polls for it instead of
        // checking at once.
        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest() != null;
            }
        }));
        assertArrayEquals(ALL, lastRequest().requestedPermissions);
        assertTrue(results.isEmpty());

        server.stop();
        // Restarts the stub server and the static state and builds a new activity, so
        // lastRequest() starts out null for the second launch.
        setUp();
        // Set after setUp, which leaves this field alone; the new responder replies "0" and no
        // request follows.
        storagePermission = "0";
        SharedPreferenceUtil.savePreference(activity, "isFirstRequestPerMission", false);
        CSPermissionUtil.initPermissionCallBack(activity, "9377", callBack);
        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        }));
        assertEquals(false, results.get(0));
        assertNull(lastRequest());
        // Exactly one POST to /api.php was made, and it was the getSdkCfg config call.
        assertTrue(server.count("POST /api.php") == 1 && server.hits.get(0).line.contains("a=getSdkCfg"));
    }

    @Test
    public void nothingToAskOrAskingSwitchedOffReportsAtOnce() {
        // With everything already granted, nothing is requested and false is reported during the
        // call itself; the "brearcatinited" preference is set as well.
        shadowOf(activity.getApplication()).grantPermissions(ALL);
        CSPermissionUtil.initPermissionCallBack(activity, "9377", callBack);
        assertNull(lastRequest());
        assertEquals(1, results.size());
        assertEquals(false, results.get(0));
        assertTrue(AppPreference.getInstance(activity).getBoolean("brearcatinited", false));

        // Switched off, the call reports false at once, adding a second report without any
        // request.
        CSPermissionUtil.isOpenAccredit = false;
        CSPermissionUtil.initPermissionCallBack(activity, "9377", callBack);
        assertEquals(2, results.size());
        assertEquals(false, results.get(1));
    }

    @Test
    public void channelThatAsksForNoPermissionStillActivates() throws Exception {
        Bundle meta = new Bundle();
        // CS_Permission false in the application meta-data marks a channel that asks for no
        // permissions.
        meta.putBoolean("CS_Permission", false);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        CSPermissionUtil.initPermissionCallBack(activity, "test", callBack);
        assertNull(lastRequest());
        assertEquals(1, results.size());
        assertTrue(MasterTestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Even without asking, the channel still posts to /api/tj.php exactly once.
                return server.count("POST /api/tj.php") == 1;
            }
        }));
    }
}
