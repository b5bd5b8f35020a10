package com.cs.master.callback;

/**
 * A result with a type code, or onCancel when the request failed.
 */
public interface CSMasterTypeCallBack<T> {

    void onSuccess(int type, T obj);

    /**
     * Called in place of onSuccess; no type or data comes with it.
     */
    void onCancel();
}
