/*
 * Stand-in for the game engine's script bridge (the eldetia runtime and its native libraries are
 * not available). No script engine runs here: each script line the app sends is logged, so a run
 * can read what the game's script would receive.
 */
package eldetia.game.browser;

import android.util.Log;

public class ConchJNI {

    private static final String TAG = "ConchJNI";

    /** Called from the UI thread and from the script thread alike. */
    public static synchronized void RunJS(String js) {
        Log.i(TAG, "RunJS: " + js);
    }
}
