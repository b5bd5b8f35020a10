package com.cs.master.callback;

/**
 * End of an update check: true when an update dialog was shown.
 */
public interface CSMasterUpdateCallback {

    /**
     * Called once the check is done, whether or not an update exists.
     */
    void checkFinish(boolean hasUpdate);
}
