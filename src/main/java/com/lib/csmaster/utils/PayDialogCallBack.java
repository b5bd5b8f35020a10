package com.lib.csmaster.utils;

/**
 * The test panel's pay dialog was confirmed.
 */
public interface PayDialogCallBack {

    /**
     * This interface has no cancel counterpart.
     */
    void onSure();
}
