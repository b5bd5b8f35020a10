package com.cs.master.callback;

/**
 * The player's answer to the quit prompt.
 */
public interface CSMasterQuitCallBack {

    void quit();

    /**
     * Called when the player declines to quit.
     */
    void cancel();
}
