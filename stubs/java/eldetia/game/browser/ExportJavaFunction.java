/*
 * Stand-in for the game engine's Java-to-script callback (eldetia runtime, not available). The
 * answer to a platform call is handed on to ConchJNI.RunJS as one script line.
 */
package eldetia.game.browser;

import android.util.Log;

import org.json.JSONObject;

public class ExportJavaFunction {

    private static final String TAG = "ExportJavaFunction";

    /** cls is the class (or an object of the class) whose method the script called. */
    public static void CallBackToJS(Object cls, String method, Object value) {
        String name = cls instanceof Class ? ((Class<?>) cls).getName() : cls.getClass().getName();
        String arg = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        Log.i(TAG, "CallBackToJS " + name + "." + method + " <- " + value);
        ConchJNI.RunJS("platformCallback(" + JSONObject.quote(name) + "," + JSONObject.quote(method) + "," + arg + ")");
    }
}
