/*
 * Thin hand-on to android-async-http's AsyncHttpClient (served as
 * com.loopj.android:android-async-http), under the package name the SDK uses.
 */
package com.cs.csgamesdk.http.httplibrary;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import org.apache.http.client.CookieStore;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /** The SDK hands in this package's PersistentCookieStore; its served store takes the cookies. */
    public void setCookieStore(CookieStore cookieStore) {
        // Only this package's PersistentCookieStore is accepted; any other CookieStore throws
        // ClassCastException.
        setCookieStore(((PersistentCookieStore) cookieStore).store);
    }

    /**
     * Each request runs in a context of its own over the client's (cookies stay shared): the served
     * client keeps a request's connection in the context, so requests running at once in the one
     * shared context would use each other's, already released, connections.
     */
    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                responseHandler, context);
    }
}
