package com.cs.csgamesdk.http.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cs.csgamesdk.http.httplibrary.JAsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.work.FastJsonParser;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;

import org.apache.http.Header;

import java.util.Map;

/**
 * The SDK's request runner: a form POST or a query GET through JHttpClient's one client, so that
 * the cookie session (and any header set on JHttpClient) is shared by all calls. While a loading
 * text is given, the loading dialog shows. The body reaches onResponse, a failure onCancel, both on
 * the main thread.
 */
public class CSGameSDKMasterAsyTask {

    /**
     * Bound to the main looper, so answers from any thread can be handed over to it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static CSGameSDKMasterAsyTask newInstance() {
        return new CSGameSDKMasterAsyTask();
    }

    /**
     * A null or empty loadingText means no loading dialog is shown.
     */
    public void doPost(Context context, String url, Map<String, Object> params, String loadingText,
                       boolean flag, CSMasterHttpCallBack callBack) {
        JHttpClient.post(url, toRequestParams(params), handler(context, loadingText, callBack));
    }

    public void doGet(Context context, String url, Map<String, Object> params, String loadingText,
                      boolean flag, CSMasterHttpCallBack callBack) {
        JHttpClient.get(url, toRequestParams(params), handler(context, loadingText, callBack));
    }

    private static RequestParams toRequestParams(Map<String, Object> params) {
        RequestParams requestParams = new RequestParams();
        // A null map sends the request with no params.
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Values go out as their toString text, e.g. an Integer 3 as "3".
                requestParams.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
            }
        }
        return requestParams;
    }

    private static JAsyncHttpResponseHandler<String> handler(Context context, String loadingText,
                                                             final CSMasterHttpCallBack callBack) {
        // A dialog is built only for a non-empty text; otherwise the callback gets null.
        DefaultHttpProgress progress = TextUtils.isEmpty(loadingText) ? null
                : new DefaultHttpProgress(context, loadingText);
        // String.class makes FastJsonParser pass the body through unparsed, so onResponse gets the
        // raw text.
        return new JAsyncHttpResponseHandler<String>(new FastJsonParser<String>(String.class),
                new ProgressDataCallback<String>(progress) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, final String body) {
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onResponse(body);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String resultMsgFromServer,
                                          Exception t) {
                        // Keeps the base class's failure step, which runs before onCancel is
                        // handed to the main thread.
                        super.onFailure(statusCode, headers, resultMsgFromServer, t);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onCancel();
                            }
                        });
                    }
                });
    }

    /** The client answers on the caller's looper; a caller without one is answered on the main thread. */
    private static void onMain(Runnable r) {
        // Already on the main thread, so run at once instead of waiting a loop turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
