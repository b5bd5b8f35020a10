package com.lib.csmaster.sdk;

import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;

/**
 * Holds the game's current pay callback, which PayCallBackAdapter answers.
 */
class PayCallBackOwner {

    /**
     * Null until set; a new callback replaces the old one.
     */
    CSMasterCallBack<Bundle> masterPayCallBack;
}
