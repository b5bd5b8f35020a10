/*
 * Thin hand-on to android-async-http's RequestParams (served as com.loopj.android:android-async-http),
 * under the package name the SDK uses; getParamString() is made public.
 */
package com.cs.csgamesdk.http.httplibrary;

public class RequestParams extends com.loopj.android.http.RequestParams {

    @Override
    public String getParamString() {
        return super.getParamString();
    }
}
