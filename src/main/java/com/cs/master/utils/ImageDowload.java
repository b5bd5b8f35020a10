/*
 * Caches downloaded icons in cacheDir/csmaster_icon. loadBitmap fetches a URL on a new thread,
 * streams it to a file named after the URL's last path segment, decodes it and posts the result on
 * the UI thread. getBitmap later reads that same file without using the network, so the name
 * passed to it must be that last segment.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the float-ball icon once and keeps it in the cache folder under the URL's file name.
 */
public class ImageDowload {

    private static File cacheFile(Activity activity, String fileName) {
        return new File(new File(activity.getCacheDir(), "csmaster_icon"), fileName);
    }

    /**
     * The cached icon, or null when it has not been downloaded yet.
     */
    public static Bitmap getBitmap(Activity activity, String fileName) {
        File file = cacheFile(activity, fileName);
        // A missing file and a file that does not decode both give null.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * Downloads the icon in the background, stores it and answers on the main thread.
     */
    public static void loadBitmap(final Activity activity, final String url, final CSMasterCallBack<Bitmap> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // This message ("image download failed") stays when the server answers with a code
                // other than 200 or the file does not decode; an exception replaces it with its
                // own text.
                String error = "图片下载失败";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        File file = cacheFile(activity, url.substring(url.lastIndexOf('/') + 1));
                        // mkdirs creates the csmaster_icon folder on the first download, and its
                        // result is not checked.
                        file.getParentFile().mkdirs();
                        InputStream in = conn.getInputStream();
                        // An existing file is overwritten, so a repeat download replaces the
                        // cached icon.
                        OutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.close();
                        in.close();
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // Deleting a file that does not decode stops getBitmap from finding bad
                        // data later.
                        if (bitmap == null) {
                            file.delete();
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String msg = error;
                // runOnUiThread delivers the result on the activity's main thread, so callers can
                // touch views directly. Success and failure go to onSuccess and onFailed
                // respectively.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailed(new CSMasterErrorInfo(-1, msg));
                        }
                    }
                });
            }
        }).start();
    }
}
