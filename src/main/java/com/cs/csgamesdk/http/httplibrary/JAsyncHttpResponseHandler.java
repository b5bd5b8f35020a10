/*
 * Adapts the HTTP library's byte-level callbacks to a typed DataCallback. Start and finish pass
 * straight through. A success is parsed before it is delivered, and every failure is reported with
 * the body decoded as text.
 */
package com.cs.csgamesdk.http.httplibrary;

import com.cs.csgamesdk.http.parserinterface.BaseParser;
import com.cs.csgamesdk.http.work.DataCallback;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * Drives a DataCallback from a response: the body (UTF-8) goes through the parser; a body the
 * parser rejects, or a failed request, reaches onFailure with the body text.
 */
public class JAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final BaseParser<T> mParser;
    private final DataCallback<T> mCallback;

    public JAsyncHttpResponseHandler(BaseParser<T> parser, DataCallback<T> callback) {
        mParser = parser;
        mCallback = callback;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = text(responseBody);
        T result;
        try {
            // If the parser throws, the success becomes an onFailure carrying the raw body and the
            // original status code, and onSuccess is not called.
            result = mParser.parse(body);
        } catch (Exception e) {
            mCallback.onFailure(statusCode, headers, body, e);
            return;
        }
        mCallback.onSuccess(statusCode, headers, result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Throwables that are not Exceptions, such as Errors, are wrapped, so the callback always
        // receives an Exception.
        Exception e = error instanceof Exception ? (Exception) error : new Exception(error);
        mCallback.onFailure(statusCode, headers, text(responseBody), e);
    }

    private static String text(byte[] body) {
        // A null body stays null instead of becoming an empty string.
        return body == null ? null : new String(body, UTF_8);
    }
}
