package demo;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared by the classes the game's script calls: the handler that runs their work on the main
 * thread (dialogs, toasts, SDK calls) and the running game activity.
 */
public class JSBridge {
    /**
     * It is bound to the main looper, so posted work runs on the UI thread whichever thread posts
     * it.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static MainActivity mMainActivity;
}
