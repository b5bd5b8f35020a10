/*
 * Robolectric tests that drive the AppLog dev-tools panel through the app's own AppLog calls and
 * check what its tabs show. setUp initialises AppLog for app "1001" with channel "jrtt_test" and
 * selects that app. It also clears the shared event and log stores and the dialog stack, because
 * these outlive a single test. Each test then records something and opens the panel, either with
 * AppLogDevTools.show or through the floating entry. It taps a tab and reads either the visible
 * texts or the list adapter's contents. After every action, idle() runs the main-looper tasks that
 * were posted, so that LiveData values and click handlers reach the views before the asserts read
 * them.
 */
package com.bytedance.applog.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.devtools.provider.AppLifeCycleProvider;
import com.bytedance.applog.devtools.ui.EventFragment;
import com.bytedance.applog.devtools.ui.LogFragment;
import com.bytedance.applog.devtools.ui.NetworkFragment;
import com.bytedance.applog.devtools.ui.StatusFragment;
import com.bytedance.applog.devtools.ui.AppInfoFragment;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The dev-tools panel fed by the AppLog stand-in, as the app's own AppLog use drives it. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsJobsTest {
    /**
     * App id passed to AppLog.init and selected in setUp; the panel's header, status tab and info
     * tab are all expected to show it.
     */
    private static final String APP = "1001";
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Unlike a device, Robolectric creates no manifest provider at start, and it makes a new
        // Application for each test while the SDK's static event bus stays: the provider is created
        // once, and later tests only attach its lifecycle callbacks to their Application.
        if (AppLifeCycleProvider.appContext == null) {
            Robolectric.setupContentProvider(AppLifeCycleProvider.class);
        } else if (AppLifeCycleProvider.appContext != app) {
            app.registerActivityLifecycleCallbacks(new DevToolsLifecycleCallbacks());
            AppLifeCycleProvider.appContext = app;
        }
        // A panel built in an earlier test holds that test's activity; each test starts without.
        MainPanel.Companion.setDialogRef(null);
        // Emptied here so that lastDialog() can only return a dialog opened by the current test.
        DevToolsDialog.Companion.getDialogStack().clear();
        // setup() takes the activity through create, start and resume, so the lifecycle callbacks
        // see a resumed activity; the floating-entry test relies on that.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The status and info tabs later assert both this app id and this channel string.
        AppLog.init(app, new InitConfig(APP, "jrtt_test"));
        // Makes APP the panel's selected app, which the header text and the status-tab filtering
        // depend on.
        AppSession.SessionManager.notifySelected(APP);
        // These three clear listeners are fired with a null view so that each test's counts start
        // from only what that test records.
        EventClearClickListener.ClearEventsClickListener.Companion.getInstance().onClick(null);
        LogClearClickListener.ConfirmClearListener.INSTANCE.onClick(null);
        ClearClickListener.ClearLogListener.INSTANCE.onClick(null);
        // Lets the posts made by the clears land before the test starts recording.
        idle();
    }

    /** LiveData posts left pending when the test's looper is reset would block later posts. */
    @After
    public void flushPosts() {
        idle();
    }

    private static void idle() {
        // Runs every task currently due on the paused main looper; it does not advance the clock,
        // so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth-first and joins the text of each visible TextView with a '|' after
     * it. Only the TextView's own visibility is checked, so text under a hidden parent group is
     * still included. For example, a group holding the TextViews "a" and "b" yields "a|b|".
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Shows the panel and finds its app-id button in the activity's decor. It returns the root of
     * that button's tree, so later lookups search the whole panel, and it fails the test when the
     * panel did not appear.
     */
    private View openPanel() {
        AppLogDevTools.show();
        idle();
        View panel = decor().findViewById(R.id.app_id_btn);
        assertNotNull("panel shown", panel);
        return panel.getRootView();
    }

    /**
     * Idles after the click so that work the click posted, such as tab switches or dialogs, has
     * run before the caller looks.
     */
    private static void tap(View v) {
        v.performClick();
        idle();
    }

    /**
     * Idles first because list updates arrive as posts, and a count read before them would be
     * stale.
     */
    private static int count(RecyclerView list) {
        idle();
        return list.getAdapter().getItemCount();
    }

    /**
     * Returns the most recently pushed dialog's layout, such as a detail or a clear-confirmation
     * dialog.
     */
    private View lastDialog() {
        return DevToolsDialog.Companion.getDialogStack().getLast().getLayout();
    }

    @Test
    public void floatingEntryShowsOnResumedActivityAndOpensThePanel() {
        FloatingEntryView entry = find(decor(), FloatingEntryView.class);
        assertNotNull(entry);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, with no movement in between, make a tap,
        // which opens the panel; the status tab's nav button then exists.
        entry.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        entry.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertNotNull(decor().findViewById(R.id.nav_status));
    }

    @Test
    public void showOpensThePanelWithTheSelectedApp() {
        View root = openPanel();
        assertEquals(APP, ((TextView) root.findViewById(R.id.app_id_text)).getText().toString());
    }

    @Test
    public void statusTabShowsTheSdkInit() {
        View root = openPanel();
        StatusFragment status = root.findViewById(R.id.statusFragment);
        idle();
        String init = texts(status.getInitItem());
        assertTrue(init, init.contains(APP) && init.contains("jrtt_test") && init.contains("已启动"));
        // The version row is read from the same status fragment.
        assertTrue(texts(status.getVersionItem()).contains("stand-in"));
    }

    @Test
    public void statusTabFollowsOnlyTheSelectedAppAfterASwitch() throws Exception {
        View root = openPanel();
        StatusFragment status = root.findViewById(R.id.statusFragment);
        // Registers a second app "2002" with its own channel and selects it. Then a start event
        // arrives for the first app, and the init row must keep showing only 2002.
        ConfigEventSubscriber.INSTANCE.sub(new org.json.JSONObject().put("appId", "2002").put("channel", "c2"));
        AppSession.SessionManager.notifySelected("2002");
        idle();
        StartEndListener.INSTANCE.sub(APP);
        idle();
        String init = texts(status.getInitItem());
        assertTrue(init, init.contains("2002") && !init.contains(APP));
    }

    @Test
    public void eventTabListsSearchesFiltersSortsClearsAndShowsJson() {
        // The switch is turned on first so that the login and create-role calls reach AppLog and
        // become two listed events.
        ToutiaoSDKUtil.openTTSwitch(true);
        ToutiaoSDKUtil.collectToutiaoLogin("phone");
        ToutiaoSDKUtil.createRole("r1");
        View root = openPanel();
        tap(root.findViewById(R.id.nav_event));
        EventFragment events = root.findViewById(R.id.eventFragment);
        RecyclerView list = events.getContent();
        assertTrue(count(list) >= 2);
        // The default order is newest first, so the later create_role call heads the list.
        assertEquals("create_role", ((EventAdapter) list.getAdapter()).getItems().get(0).getEvent());

        // The keyword filter keeps only the login event.
        events.getKeyword().setText("login");
        assertEquals(1, count(list));
        events.getKeyword().setText("");
        // If the RecyclerView has not been laid out it has no row views yet, so measure lays it
        // out to get one; tapping that row opens the JSON detail dialog.
        tap(list.getChildAt(0) == null ? measure(list) : list.getChildAt(0));
        assertNotNull(lastDialog().findViewById(R.id.json_content));

        // None of these events has been uploaded, so filtering on this upload status empties the
        // list; the all-statuses option then restores it.
        new EventFragment.LocalStatusSelectListener().onItemSelected("上报成功");
        assertEquals(0, count(list));
        new EventFragment.LocalStatusSelectListener().onItemSelected("全部上报状态");
        // Flips the sort order, so the older login event comes first.
        tap(events.findViewById(R.id.sort).findViewById(R.id.btn));
        assertEquals("login", ((EventAdapter) list.getAdapter()).getItems().get(0).getEvent());

        tap(events.findViewById(R.id.clear));
        tap(lastDialog().findViewById(R.id.btn_ok));
        assertEquals(0, count(list));
        // An event recorded after the clear still appears, so clearing empties the list without
        // stopping capture.
        AppLog.onEventV3("after_clear", null);
        assertEquals(1, count(list));
    }

    private static View measure(RecyclerView list) {
        // Lays the list out at a fixed 720 by 1280 px so that it binds its first rows, and returns
        // the first row, which is null when the adapter is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    @Test
    public void logTabListsFiltersClearsAndShares() throws Exception {
        AppLog.onEventV3("game_start", null);
        // Advances the main looper's clock by 6 seconds so that work delayed up to then runs. The
        // log and network asserts below expect an upload attempt to have been made by this point.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        View root = openPanel();
        tap(root.findViewById(R.id.nav_log));
        LogFragment logs = root.findViewById(R.id.logFragment);
        RecyclerView list = logs.getContent();
        assertTrue(count(list) >= 2);

        // With ERROR chosen, every remaining log has level 4 or above, and the first is the
        // failed-upload line.
        new LogFragment.LevelSelectListener().onItemSelected("ERROR");
        assertTrue(count(list) >= 1);
        LogAdapter adapter = (LogAdapter) list.getAdapter();
        assertTrue(adapter.getLogs().get(0).getMessage().contains("upload failed"));
        for (int i = 0; i < adapter.getLogs().size(); i++) {
            assertTrue(adapter.getLogs().get(i).getLevel() >= 4);
        }
        // Resets the level filter, because the log store is shared with the rest of this test and
        // with later tests.
        new LogFragment.LevelSelectListener().onItemSelected("Level不限");

        // FileProvider caches its roots statically; earlier tests ran with other data folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Sharing writes the logs to applog_devtools/log.txt under the files dir and starts a
        // chooser intent; the file must contain APP's init line.
        tap(logs.findViewById(R.id.share));
        File file = new File(app.getFilesDir(), "applog_devtools/log.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("init appId=" + APP));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        tap(logs.findViewById(R.id.clear));
        tap(lastDialog().findViewById(R.id.btn_ok));
        assertEquals(0, count(list));
    }

    @Test
    public void networkTabListsRequestsWithDetail() {
        AppLog.onEventV3("game_start", null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        View root = openPanel();
        tap(root.findViewById(R.id.nav_net));
        NetworkFragment net = root.findViewById(R.id.networkFragment);
        RecyclerView list = net.getContentView();
        assertTrue(count(list) >= 1);
        NetworkRecord record = ((NetworkListAdapter) list.getAdapter()).getItems().get(0);
        assertEquals(RequestState.COMPLETED, record.getState());
        // The rules test shows this field taking the reply's status code, 200 there; here it is
        // -1, and the detail dialog shows its error section.
        assertEquals(-1, record.getRetryCount());

        // Lays out the list and taps its first row, which opens the request detail.
        tap(measure(list));
        View detail = lastDialog();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.l_error).getVisibility());
        assertTrue(texts(detail.findViewById(R.id.l_req_url)).contains("/service/2/app_log/"));
        assertTrue(texts(detail.findViewById(R.id.l_req_body)).contains("game_start"));
    }

    @Test
    public void infoTabShowsTheSelectedAppsSession() {
        View root = openPanel();
        tap(root.findViewById(R.id.nav_setting));
        AppInfoFragment info = root.findViewById(R.id.baseInfoFragment);
        assertEquals(View.VISIBLE, info.getVisibility());
        idle();
        String shown = texts(info);
        // The info tab must show the app id, the channel and the default-mode label for the
        // selected app's session.
        assertTrue(shown, shown.contains(APP) && shown.contains("jrtt_test") && shown.contains("SaaS默认"));
    }
}
