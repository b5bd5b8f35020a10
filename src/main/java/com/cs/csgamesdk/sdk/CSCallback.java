/*
 * Generic result callback: onSuccess passes a code with typed data, and onFailure carries nothing.
 */
package com.cs.csgamesdk.sdk;

public interface CSCallback<T> {

    void onSuccess(int code, T data);

    void onFailure();
}
