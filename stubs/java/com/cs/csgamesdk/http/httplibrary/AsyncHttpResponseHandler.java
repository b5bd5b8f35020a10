/*
 * Thin hand-on to android-async-http's AsyncHttpResponseHandler (served as
 * com.loopj.android:android-async-http), under the package name the SDK uses. The served library
 * speaks cz.msebera headers; the SDK's handlers get org.apache.http headers.
 */
package com.cs.csgamesdk.http.httplibrary;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, convert(headers), responseBody);
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody,
            Throwable error) {
        onFailure(statusCode, convert(headers), responseBody, error);
    }

    private static Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        Header[] out = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            out[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return out;
    }
}
