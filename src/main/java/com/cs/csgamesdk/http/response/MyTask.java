/*
 * Runs a payment callback off the main thread with the first string passed to execute.
 */
package com.cs.csgamesdk.http.response;

import android.os.AsyncTask;

import com.cs.csgamesdk.sdk.CSPayCallBack;

public class MyTask extends AsyncTask<String, Void, String> {

    /**
     * Called from doInBackground, so onSucceed runs on the AsyncTask worker thread, not the UI
     * thread.
     */
    private CSPayCallBack code;

    public MyTask(CSPayCallBack code) {
        this.code = code;
    }

    @Override
    protected String doInBackground(String... urls) {

        // execute needs at least one argument because urls[0] is read without a length check; a
        // null first argument skips the callback.
        if (urls[0] != null) {
            code.onSucceed(urls[0]);
        }
        return null;
    }
}
