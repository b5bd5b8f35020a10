/*
 * Creates the ProgressDialog lazily on the first show and reuses it afterwards. The title is set
 * after showing on each call. dismiss does nothing if the dialog was never created or is already
 * hidden.
 */
package com.cs.csgamesdk.http.progress;

import android.content.Context;

import com.cs.csgamesdk.widget.ProgressDialog;

/**
 * The SDK's loading dialog with a text, shown while a request runs.
 */
public class DefaultHttpProgress implements HttpProgress {

    private final Context mContext;
    private final String mText;
    private ProgressDialog mDialog;

    public DefaultHttpProgress(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void show() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
        }
        mDialog.show();
        mDialog.setProgressDialogTitle(mText);
    }

    @Override
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
