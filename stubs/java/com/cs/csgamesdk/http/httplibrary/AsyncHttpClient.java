/*
 * Thin hand-on to android-async-http's AsyncHttpClient (served as
 * com.loopj.android:android-async-http), under the package name the SDK uses.
 */
package com.cs.csgamesdk.http.httplibrary;

import org.apache.http.client.CookieStore;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /** The SDK hands in this package's PersistentCookieStore; its served store takes the cookies. */
    public void setCookieStore(CookieStore cookieStore) {
        setCookieStore(((PersistentCookieStore) cookieStore).store);
    }
}
