/*
 * Bridges a web page's file-input requests to the system content picker and hands the picked image
 * back to the page. The page triggers either an openFileChooser overload (single-Uri callback) or
 * onShowFileChooser (Uri-array callback). Each one stores its callback in one of two fields,
 * clears the other, and launches the picker through goToPhotos. The host Activity must pass its
 * result for REQUEST_CODE to uploadImgFromSysPhotos, which answers whichever callback is set and
 * then clears it. Page load progress also drives an optional ProgressBar.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewUpload extends WebChromeClient {
    /**
     * Pending single-Uri callback, set by an openFileChooser overload and cleared once a result is
     * delivered to it.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Pending Uri-array callback; every entry point sets one of these two fields and nulls the
     * other, so at most one is pending.
     */
    private ValueCallback<Uri[]> mValueCallback;
    /**
     * The host Activity must match this code in its result handling before forwarding to
     * uploadImgFromSysPhotos.
     */
    public static final int REQUEST_CODE = 10001;
    private ProgressBar bar;
    private Activity mActivity;

    public WebViewUpload(ProgressBar bar, Activity mContext) {
        this.bar = bar;
        this.mActivity = mContext;
    }

    /**
     * 加载进度
     *
     * @param view
     * @param newProgress
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (bar != null) {
            // At 100 the bar is hidden; any lower value shows it again, so a bar hidden after one
            // load reappears when the next load starts.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
                bar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * 版本兼容
     *
     * @param uploadMsg
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.mUploadMessage = uploadMsg;
        // Clearing the array callback lets uploadImgFromSysPhotos pick the branch by checking
        // which field is non-null.
        this.mValueCallback = null;

        goToPhotos();
    }

    /**
     * 添加照片
     *
     * @param uploadMsg
     * @param acceptType
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMessage = uploadMsg;
        this.mValueCallback = null;

        goToPhotos();
    }

    /**
     * 添加照片
     *
     * @param uploadMsg
     * @param acceptType
     * @param capture
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.mUploadMessage = uploadMsg;
        this.mValueCallback = null;

        goToPhotos();
    }

    /**
     * 5.0以后
     *
     * @param webView
     * @param valueCallback
     * @param fileChooserParams
     * @return
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        this.mValueCallback = valueCallback;
        this.mUploadMessage = null;

        goToPhotos();
        // Returning true tells WebView that this chooser handles the request and will answer
        // valueCallback itself.
        return true;
    }

    public void goToPhotos() {
        // GET_CONTENT with CATEGORY_OPENABLE, limited to image MIME types, is wrapped in a system
        // chooser before the Activity starts it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        mActivity.startActivityForResult(Intent.createChooser(intent, "选择操作"), REQUEST_CODE);
    }

    public void uploadImgFromSysPhotos(int resultCode, Intent data) {
        // The single-Uri callback takes priority; it gets the picked Uri, or null on cancel or
        // missing data, and is cleared so a later result cannot reach it.
        if (mUploadMessage != null) {
            Uri result = null;
            if (data != null && resultCode == mActivity.RESULT_OK) {
                result = data.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (mValueCallback != null) {
            onActivityResultAboveL(resultCode, data);
        }
    }

    /**
     * 5.0以后的返回值
     *
     * @param resultCode
     * @param intent
     */
    private void onActivityResultAboveL(int resultCode, Intent intent) {
        // Results stay null unless the result is RESULT_OK with data, so a cancel delivers null to
        // the page.
        Uri[] results = null;
        if (resultCode == mActivity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Multiple picks arrive as ClipData with one Uri per item; for example, 3 items give a
            // 3-element array.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    results[i] = uri;
                }
            }
            // When a data string is present, it replaces any ClipData array with a one-element
            // array holding that Uri.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }

        }
        mValueCallback.onReceiveValue(results);
        // Cleared after delivery, so a second forwarded result does nothing.
        mValueCallback = null;
    }
}
