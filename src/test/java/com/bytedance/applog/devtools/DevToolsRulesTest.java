/*
 * Feeds the dev-tools subscribers directly with JSON or LogInfo objects and checks the shared
 * singletons they fill: the event view model, the log store, the network recorder and the session
 * manager. Because these singletons outlive each test, a test first hides earlier entries. It does
 * this by moving the list start to the current size, or by clearing the recorder. At its end it
 * puts back any filter it changed. Reads go through idle() so that values posted to LiveData have
 * landed before they are checked.
 */
package com.bytedance.applog.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.applog.devtools.ui.LogFragment;
import com.bytedance.applog.log.LogInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules the panel's lists rest on: event, log and request capture and their filters. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsRulesTest {

    /** LiveData posts left pending when the test's looper is reset would block later posts. */
    @After
    public void flushPosts() {
        idle();
    }

    /**
     * Runs the main-looper tasks that are due, so that posted LiveData values become readable.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the JSON shape the event listeners read: app id, event type, local id, name, time and
     * a params object {"k":"v"}. The "v" value lets a search match on params alone.
     */
    private static JSONObject event(String app, String id, String name, long time) throws Exception {
        return new JSONObject().put("$$APP_ID", app).put("$$EVENT_TYPE", "EVENT_V3").put("$$EVENT_LOCAL_ID", id)
                .put("event", name).put("local_time_ms", time).put("params", new JSONObject().put("k", "v"));
    }

    /**
     * Returns the filtered event names in display order, after idling so that the latest filter
     * result has been posted.
     */
    private static List<String> names(EventViewModel vm) {
        idle();
        List<String> out = new ArrayList<>();
        for (TrackEvent e : vm.getFilteredEventsLive().getValue()) {
            out.add(e.getEvent());
        }
        return out;
    }

    @Test
    public void eventStagesUpdateOneEntryAndUploadResultMarksIt() throws Exception {
        EventViewModel vm = EventViewModel.Companion.getInstanceHolder().getInstance();
        // Starting the list at the current size hides events from earlier tests.
        vm.setListStart(vm.getEvents().size());
        EventReceiveListener.INSTANCE.sub(event("r1", "e1", "pay", 1000));
        // The receive and save stages carry the same local id "e1", so they update one entry
        // rather than adding a second one; that entry ends up CACHED.
        EventSaveDbListener.INSTANCE.sub(event("r1", "e1", "pay", 1000));
        // Events from the SDK's own app id and the "devtools_open" event are dropped, so only
        // "pay" is listed.
        EventReceiveListener.INSTANCE.sub(event(Crypto.INSTANCE.getAppId(), "e2", "own", 1001));
        EventReceiveListener.INSTANCE.sub(event("r1", "e3", "devtools_open", 1002));
        assertEquals(Arrays.asList("pay"), names(vm));
        TrackEvent pay = vm.getFilteredEventsLive().getValue().get(0);
        assertEquals(EventStatus.CACHED, pay.getProgress());
        assertTrue(vm.getEventIdsLive().getValue().contains("r1"));

        // An upload result for r1 that lists e1 as failed marks that same entry UPLOAD_FAILURE and
        // adds "F:r1" to the status options.
        AppIdSubscription.INSTANCE.sub(new JSONObject().put("$$APP_ID", "r1")
                .put("$$EVENT_LOCAL_ID_ARRAY", new JSONArray().put("e1")).put("$$UPLOAD_STATUS", "failed"));
        idle();
        assertEquals(EventStatus.UPLOAD_FAILURE, pay.getProgress());
        assertTrue(vm.getUploadStatusLive().getValue().contains("F:r1"));
        // With the upload-status filter set to 5, the failed pay event still shows; the filter
        // goes back to -1 before the test ends.
        vm.setUploadStatusFilter(5);
        vm.refreshList();
        assertEquals(Arrays.asList("pay"), names(vm));
        vm.setUploadStatusFilter(-1);
        vm.refreshList();
    }

    @Test
    public void eventSearchNeedsEveryWordAndScopeNameSearchesOnlyNames() throws Exception {
        EventViewModel vm = EventViewModel.Companion.getInstanceHolder().getInstance();
        vm.setListStart(vm.getEvents().size());
        EventReceiveListener.INSTANCE.sub(event("s1", "a1", "open_shop", 2000));
        EventReceiveListener.INSTANCE.sub(event("s1", "a2", "close_shop", 2001));
        // Every word must match, in any order: "shop open" keeps open_shop, and close_shop lacks
        // "open".
        vm.setSearchText("shop open");
        vm.refreshList();
        assertEquals(Arrays.asList("open_shop"), names(vm));
        // "v" is in neither name but is the params value of both events, so both match; the
        // default order puts the newer close_shop (2001) first.
        vm.setSearchText("v");
        vm.refreshList();
        assertEquals(Arrays.asList("close_shop", "open_shop"), names(vm));
        // With the search limited to names, "v" matches nothing.
        vm.setFilterType(SearchScope.NAME);
        vm.refreshList();
        assertTrue(names(vm).isEmpty());
        vm.setFilterType(SearchScope.ALL);
        vm.setSearchText("");
        vm.setSortOrder(SortOrder.ASC);
        vm.refreshList();
        assertEquals(Arrays.asList("open_shop", "close_shop"), names(vm));
        // Restores the descending order that other tests expect.
        vm.setSortOrder(SortOrder.DESC);
    }

    @Test
    public void logFiltersKeepLevelsFromTheChosenOneAndTheSelectedAppsLines() {
        LogStore store = LogStore.Companion.getInstance();
        // Starts the filtered view after logs from earlier tests.
        store.setFromIndex(store.getOriginLogs().size());
        new DevToolsLogProcessor().onLog(new LogInfo("L1", 1, 4, "debug line", null));
        new DevToolsLogProcessor().onLog(new LogInfo("L1", 4, 11, "error line", null));
        new DevToolsLogProcessor().onLog(new LogInfo("L2", 4, 0, "other app", null));
        new DevToolsLogProcessor().onLog(new LogInfo(Crypto.INSTANCE.getAppId(), 4, 0, "own", null));
        // Selecting app L1 keeps its two lines and drops L2's line and the SDK's own line; the
        // keyword stays empty.
        LogFragment.AppIdObserver.INSTANCE.onChanged("L1");
        idle();
        assertEquals("", store.getKeyword());
        assertEquals(2, store.getFilteredLogs().getValue().size());
        // From WARNING upward, the level-4 error line stays and the level-1 debug line goes.
        new LogFragment.LevelSelectListener().onItemSelected("WARNING");
        idle();
        assertEquals("error line", store.getFilteredLogs().getValue().get(0).getMessage());
        assertEquals(1, store.getFilteredLogs().getValue().size());
        new LogFragment.LevelSelectListener().onItemSelected("Level不限");
        new LogFragment.ModuleSelectListener().onItemSelected("埋点");
        idle();
        assertEquals("debug line", store.getFilteredLogs().getValue().get(0).getMessage());
        // Module and app-id filters are reset for later tests.
        new LogFragment.ModuleSelectListener().onItemSelected("模块不限");
        LogFragment.AppIdObserver.INSTANCE.onChanged("");
    }

    @Test
    public void requestCompletesByItsIdAndOwnRequestsAreNotRecorded() throws Exception {
        NetworkRecorder rec = NetworkRecorder.Companion.getInstance();
        // The recorder is cleared because it keeps requests from earlier tests.
        rec.getNetworks().clear();
        // A request with no method field is recorded as GET and stays REQUESTING until its reply
        // arrives. A request from the SDK's own app id is not recorded, which leaves one entry.
        JsonRequestSubscriber.INSTANCE.sub(new JSONObject().put("appId", "n1").put("nid", "q1")
                .put("url", "https://h.example/service/2/log_settings/").put("time", 10L));
        JsonRequestSubscriber.INSTANCE.sub(new JSONObject().put("appId", Crypto.INSTANCE.getAppId()).put("nid", "q2")
                .put("url", "https://h.example/service/2/app_log/"));
        assertEquals(1, rec.getNetworks().size());
        NetworkRecord r = rec.getNetworks().get(0);
        assertEquals(FilterType.GET, r.getMethod());
        assertEquals(RequestState.REQUESTING, r.getState());

        // The reply matches the record by app id and nid "q1" and completes it in place. The
        // status code lands in the retry-count field, the body is parsed to JSON, the headers are
        // kept, and the reply time 25 replaces the start time 10.
        ResponseSubscription.INSTANCE.sub(new JSONObject().put("appId", "n1").put("nid", "q1").put("statusCode", 200)
                .put("responseString", "{\"ok\":1}").put("header", new JSONObject().put("Server", "x")).put("time", 25L));
        assertEquals(RequestState.COMPLETED, r.getState());
        assertEquals(200, r.getRetryCount());
        assertEquals(1, r.getResponse().optInt("ok"));
        assertEquals("x", r.getResponseHeader().optString("Server"));
        assertEquals(25L, r.getStartTime());
    }

    @Test
    public void ownAppInitIsIgnoredAndStartMarksTheAppStarted() {
        InitEndSubscription.INSTANCE.sub(Crypto.INSTANCE.getAppId());
        InitEndSubscription.INSTANCE.sub("i1");
        StartEndListener.INSTANCE.sub("i2");
        idle();
        // This runs before getOrCreateSession, which would create sessions; the SDK's own app id
        // never gets one.
        assertFalse(AppSession.SessionManager.getSessions().containsKey(Crypto.INSTANCE.getAppId()));
        assertEquals("初始化完成", AppSession.SessionManager.getOrCreateSession("i1").getInitStatus().getValue());
        assertEquals("已启动", AppSession.SessionManager.getOrCreateSession("i2").getInitStatus().getValue());
    }
}
