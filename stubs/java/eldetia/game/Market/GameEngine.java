/*
 * Stand-in for the game engine (eldetia runtime, not available). It keeps its options, gives a
 * plain view that shows the game URL in place of the engine's render view, and follows the
 * init/resume/pause/destroy calls. No game script is loaded or run.
 */
package eldetia.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import eldetia.game.IMarket.IPlugin;
import eldetia.game.IMarket.IPluginRuntimeProxy;

import java.util.HashMap;
import java.util.Map;

public class GameEngine implements IPlugin {

    private static final String TAG = "GameEngine";

    private final Context context;
    private final Map<String, String> options = new HashMap<String, String>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int nDownloadThreadNum) {
        view = new TextView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("Game engine stand-in\n" + options.get("gameUrl"));
        setState("init (localize=" + options.get("localize") + ", threads=" + nDownloadThreadNum
                + ", proxy=" + (proxy != null) + ")");
    }

    @Override
    public Object game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onResume() {
        setState("resumed");
    }

    @Override
    public void game_plugin_onPause() {
        setState("paused");
    }

    @Override
    public void game_plugin_onDestory() {
        setState("destroyed");
        view = null;
    }

    private void setState(String state) {
        Log.i(TAG, state + " gameUrl=" + options.get("gameUrl"));
    }
}
