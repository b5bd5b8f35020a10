/*
 * A WebChromeClient that drives a ProgressBar from page-load progress and answers web file-input
 * requests with the system image picker. The openFileChooser overloads store a single-Uri callback
 * and onShowFileChooser stores a Uri-array callback; each clears the other, so only one is
 * pending. goToPhotos launches the picker with REQUEST_CODE. The host Activity must forward the
 * result for that code to uploadImgFromSysPhotos, which delivers the picked Uri(s) to the pending
 * callback and then clears it.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebChromeClient
 * 1.支持进度条
 * 2.支持调起本地图片上传
 */
public class WebViewUpload extends WebChromeClient {

    /**
     * Request code the host Activity must match in onActivityResult before calling
     * uploadImgFromSysPhotos.
     */
    public static final int REQUEST_CODE = 10001;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallback;
    private ProgressBar bar;

    private Activity mActivity;

    public WebViewUpload(ProgressBar pbar, Activity activity) {
        this.bar = pbar;
        this.mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != bar) {
            // At 100 the bar is hidden; any lower value shows it again and sets its progress, so a
            // new load makes it reappear.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
                bar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }


    public void openFileChooser(ValueCallback uploadMsg) {
        mUploadMessage = uploadMsg;
        mValueCallback = null;
        goToPhotos();
    }


    //For Android 3.0+
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        L.e("tag", "openFileChooser3.0--版本");
        mUploadMessage = uploadMsg;
        mValueCallback = null;
        goToPhotos();
    }


    //For Android 4.1
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        L.e("tag", "openFileChooser4.1");
        mUploadMessage = uploadMsg;
        mValueCallback = null;
        goToPhotos();
    }


    //For Android 5.0+
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        L.e("tag", "openFileChoose5.0");
        mValueCallback = filePathCallback;
        mUploadMessage = null;
        goToPhotos();
        // Returning true tells the WebView this client will deliver a result through
        // filePathCallback.
        return true;
    }


    /**
     * 打开相册
     */
    public void goToPhotos() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(i, "选择操作"), REQUEST_CODE);
    }


    /**
     * 相册返回的数据
     *
     * @param resultCode 结果码
     * @param intent     返回的数据
     */
    public void uploadImgFromSysPhotos(int resultCode, Intent intent) {

        if (null != mUploadMessage) {
            // A cancelled pick or a missing intent delivers null, which releases the pending web
            // file input.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (null != mValueCallback) {

            onActivityResultAboveL(resultCode, intent);

        }
    }


    /**
     * For multi-select, builds the array from ClipData items. A non-null data string then replaces
     * that array with a single-element one, so the intent's main Uri takes precedence. A cancel or
     * null intent passes null.
     */
    private void onActivityResultAboveL(int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {

            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();

            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mValueCallback.onReceiveValue(results);
        mValueCallback = null;
    }

}
