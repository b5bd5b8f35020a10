package demo;

import android.app.Activity;

import eldetia.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's handle on the game activity that hosts it.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    /**
     * Holds the activity for as long as the proxy lives.
     */
    private final Activity activity;

    public RuntimeProxy(Activity activity) {
        this.activity = activity;
    }
}
