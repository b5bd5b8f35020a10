package com.cs.csgamesdk.http.work;

import org.apache.http.Header;

/**
 * Stages of a request: onStart, then onSuccess with the parsed body or onFailure, then onFinish.
 */
public interface DataCallback<T> {

    void onStart();

    void onFinish();

    /**
     * t is the value the parser built from the response body.
     */
    void onSuccess(int statusCode, Header[] headers, T t);

    void onFailure(int statusCode, Header[] headers, String resultMsgFromServer, Exception t);
}
