package com.cs.csgamesdk.http.utils;

/**
 * Answer of a request: the response body, or onCancel when the request failed.
 */
public interface CSMasterHttpCallBack {

    void onResponse(String response);

    /**
     * Called on the main thread when the request fails; no body is given.
     */
    void onCancel();
}
