package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

/**
 * Result of an SDK call: the data on success, or the error code and message.
 */
public interface CSMasterCallBack<T> {

    void onSuccess(T data);

    /**
     * Called in place of onSuccess, with the failure's code and message.
     */
    void onFailed(CSMasterErrorInfo errorInfo);
}
