/*
 * Bound service that downloads files by URL into a directory named CSSDK2.0, each on a thread-pool
 * task. download registers the caller's progress listener and queues a DownloadTask unless a
 * FileDownloader for that URL is already in the map. The task creates the downloader with 3 as its
 * last argument, records it, notifies the start listener, then runs the download and forwards each
 * progress report to whichever listener is registered for the URL at that moment. stopDownload
 * exits and forgets a running downloader, and clients reach the instance through DownloadBinder.
 */
package com.cs.csgamesdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.util.CommonUtil;

import java.io.File;
import java.util.HashMap;

public class DownloadService extends Service {

    public static final String TAG = "DownloadService";

    /* 各个url对应的下载器 url:downloader */
    private HashMap<String, FileDownloader> mFileDownloadMap = new HashMap<>();

    /* 各个url对应的下载进度监听 url:listener */
    private HashMap<String, DownloadProgressListener> mDownloadSizeCallbackMap = new HashMap<>();

    /**
     * 下载
     *
     * @param url
     * @param downloadSizeListener 处理下载大小的接口
     * @param startListener        开始下载的回调
     */
    public void download(String url, DownloadProgressListener downloadSizeListener, OnStartDownLoadListener startListener) {
        //判断要下载的文件是不是正在下载
        FileDownloader fileDownloader = mFileDownloadMap.get(url);
        // Only a URL without a live downloader is queued. A repeat call while one runs starts no
        // second task and leaves the existing listener in place.
        if (fileDownloader == null) {
            mDownloadSizeCallbackMap.put(url, downloadSizeListener);
            DownloadTask downloadTask = new DownloadTask(url, startListener);
            ThreadPoolManager.getInstance().execute(downloadTask);
        }
    }

    /**
     * 停止下载
     *
     * @param url
     */
    public void stopDownload(String url) {
        FileDownloader fileDownloader = mFileDownloadMap.get(url);
        if (fileDownloader != null) {
            fileDownloader.exit();
            mFileDownloadMap.remove(url);
        }
    }

    /**
     * 绑定服务时返回Binder
     *
     * @param intent
     * @return
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    /**
     * 下载任务
     */
    private class DownloadTask implements Runnable {
        private String url;
        private OnStartDownLoadListener startListener;

        public DownloadTask(String url, OnStartDownLoadListener startListener) {
            this.url = url;
            this.startListener = startListener;
        }

        @Override
        public void run() {
            File saveDir = CommonUtil.createDir("CSSDK2.0");
            if (saveDir != null) {
                // Checked again on the worker thread because two tasks for one URL can both be
                // queued before either registers its downloader. The later task then does nothing.
                FileDownloader loader = mFileDownloadMap.get(url);
                if (loader == null) {
                    loader = new FileDownloader(DownloadService.this.getApplicationContext(), url, saveDir, 3);
                    mFileDownloadMap.put(url, loader);
                    if (startListener != null)
                        startListener.onStartDownload();
                    try {
                        loader.download(new DownloadProgressListener() {

                            @Override
                            public void onDownloadSize(int fileSize, int downSize) {
                                //获取当前url的下载progress对象,将进度更新给progress对象
                                DownloadProgressListener downloadSizeCallback = mDownloadSizeCallbackMap.get(url);
                                if (downloadSizeCallback != null)
                                    downloadSizeCallback.onDownloadSize(fileSize, downSize);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Removes the entry only if it is still this loader, so a newer downloader
                        // registered for the same URL after stopDownload is left in place.
                        if (mFileDownloadMap.get(url) == loader)
                            mFileDownloadMap.remove(url);
                    }
                }
            }
        }
    }


    public class DownloadBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }

    }

    public void setDownloadProgressListener(String url, DownloadProgressListener listener) {
        // Adds a listener only when the URL has none, so replacing one requires
        // removeDownloadProgressListener first.
        if (mDownloadSizeCallbackMap != null && !mDownloadSizeCallbackMap.containsKey(url))
            mDownloadSizeCallbackMap.put(url, listener);
    }

    public void removeDownloadProgressListener(String url) {
        if (mDownloadSizeCallbackMap != null)
            mDownloadSizeCallbackMap.remove(url);
    }

    public interface OnStartDownLoadListener {
        /**
         * 开始下载
         */
        void onStartDownload();
    }
}
