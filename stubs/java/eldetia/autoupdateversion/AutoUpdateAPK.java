/*
 * Stand-in for the game engine's APK update check (eldetia runtime, not available). As on a device
 * without the update service, it answers 1 (no update, continue) on the main thread.
 */
package eldetia.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {

    public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update service: continue");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(1);
            }
        });
    }
}
