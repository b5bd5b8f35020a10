/*
 * download first asks the server for the length and sizes the target file to it. When the file
 * already exists, it reloads per-thread progress from FileService. It then starts one RangeThread
 * per slice. The calling thread polls the workers about once a second, saves the progress array
 * with a downloading, finished or paused state, and posts the total to the listener. Workers add
 * their bytes to mLengths under the downloader's lock, which total also takes.
 */
package com.cs.csgamesdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.download.dao.FileService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into saveDir with threadNum threads, each filling its own byte range (HTTP
 * Range). Progress is kept in FileService, so that a download stopped by exit() resumes there.
 * The listener hears (file size, bytes done) on the main thread about once a second.
 */
public class FileDownloader {

    private final FileService mFileService;
    private final String mUrl;
    private final File mSaveDir;
    private final int mThreadNum;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that workers see exit() called from another thread and stop after their current
     * chunk.
     */
    private volatile boolean mExit;
    /**
     * Bytes done per thread, indexed by thread id.
     */
    private int[] mLengths;

    public FileDownloader(Context context, String url, File saveDir, int threadNum) {
        mFileService = new FileService(context);
        mUrl = url;
        mSaveDir = saveDir;
        mThreadNum = threadNum;
    }

    public void exit() {
        mExit = true;
    }

    /** Blocks until the file is complete or exit() is called; returns the bytes done. */
    public int download(final DownloadProgressListener listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        final int fileSize = conn.getContentLength();
        conn.disconnect();
        // A missing or zero Content-Length fails the download before anything is written.
        if (fileSize <= 0) {
            throw new Exception("unknown file size: " + mUrl);
        }
        String name = mUrl.substring(mUrl.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        // The file name is the last path segment without its query: a URL ending in /game.apk?v=2
        // gives game.apk.
        File saveFile = new File(mSaveDir, query < 0 ? name : name.substring(0, query));
        // Saved progress is reused only while the file is still on disk; FileService gives zeros
        // if the saved thread count differs.
        mLengths = saveFile.exists() ? mFileService.getThreadLengths(mUrl, mThreadNum) : new int[mThreadNum];
        mFileService.saveFile(mUrl, saveFile.getAbsolutePath(), fileSize);
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
        // Pre-sizing lets each thread seek to its own range and write it independently.
        raf.setLength(fileSize);
        raf.close();

        // Ceiling division: 10 bytes over 3 threads gives a block of 4 and the ranges [0,4), [4,8)
        // and [8,10). With 2 bytes over 3 threads, the last range [2,2) is empty and its thread
        // returns at once.
        int block = (fileSize + mThreadNum - 1) / mThreadNum;
        Thread[] threads = new Thread[mThreadNum];
        for (int i = 0; i < mThreadNum; i++) {
            threads[i] = new RangeThread(saveFile, i, i * block, Math.min(fileSize, (i + 1) * block));
            threads[i].start();
        }
        int done;
        boolean running = true;
        while (running) {
            running = false;
            long deadline = System.currentTimeMillis() + 1000;
            for (Thread t : threads) {
                // All joins share one deadline, so a round lasts about a second however many
                // threads there are; the floor of 1 ms avoids join(0), which waits without limit.
                t.join(Math.max(1, deadline - System.currentTimeMillis()));
                running |= t.isAlive();
            }
            done = total();
            // Paused means every worker has ended short of the full size, whether through exit()
            // or an error.
            mFileService.update(mUrl, mLengths.clone(), running ? FileService.STATE_DOWNLOADING
                    : done == fileSize ? FileService.STATE_FINISHED : FileService.STATE_PAUSED);
            report(listener, fileSize, done);
        }
        return total();
    }

    private synchronized int total() {
        int sum = 0;
        for (int length : mLengths) {
            sum += length;
        }
        return sum;
    }

    private void report(final DownloadProgressListener listener, final int fileSize, final int done) {
        if (listener != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSize(fileSize, done);
                }
            });
        }
    }

    /** Fills bytes [start + done, end) of the file. */
    private class RangeThread extends Thread {
        private final File mFile;
        private final int mId, mStart, mEnd;

        RangeThread(File file, int id, int start, int end) {
            mFile = file;
            mId = id;
            mStart = start;
            mEnd = end;
        }

        @Override
        public void run() {
            // Resumes past the bytes this thread already did; a finished slice sends no request.
            int from = mStart + mLengths[mId];
            if (from >= mEnd) {
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                // The end of an HTTP Range is inclusive, hence mEnd - 1.
                conn.setRequestProperty("Range", "bytes=" + from + "-" + (mEnd - 1));
                InputStream in = conn.getInputStream();
                RandomAccessFile raf = new RandomAccessFile(mFile, "rw");
                try {
                    raf.seek(from);
                    byte[] buf = new byte[8192];
                    int len;
                    // Each read is capped at the bytes left in the slice, so this thread writes
                    // nothing at or past mEnd.
                    while (!mExit && from < mEnd && (len = in.read(buf, 0, Math.min(buf.length, mEnd - from))) != -1) {
                        raf.write(buf, 0, len);
                        from += len;
                        // Same lock as total(), which sums the array in the polling loop.
                        synchronized (FileDownloader.this) {
                            mLengths[mId] += len;
                        }
                    }
                } finally {
                    raf.close();
                    in.close();
                }
            } catch (Exception e) {
                // An error ends only this thread. Its slice stays short, so the last round records
                // paused and a later download resumes from the saved lengths.
                e.printStackTrace();
            }
        }
    }
}
