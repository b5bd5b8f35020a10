package com.cs.csgamesdk.download.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Download records per URL (in the preferences file cs_download): state, file path and size, and
 * the bytes each thread has done, so that a stopped download resumes where it stopped.
 */
public class FileService {

    /**
     * Stored per URL. STATE_NONE is returned when a URL has no record.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_PAUSED = 1002;
    public static final int STATE_FINISHED = 1003;
    public static final int STATE_DOWNLOADING = 1004;

    private final SharedPreferences mPrefs;

    public FileService(Context context) {
        mPrefs = context.getSharedPreferences("cs_download", Context.MODE_PRIVATE);
    }

    public int getDownLoadState(String url) {
        return mPrefs.getInt(url + "|state", STATE_NONE);
    }

    /** {bytes done, file size}. */
    public int[] getDownloadLength(String url) {
        int done = 0;
        // With no record the thread count is 0, so the result is {0, 0}.
        for (int length : getThreadLengths(url, mPrefs.getInt(url + "|threads", 0))) {
            done += length;
        }
        return new int[]{done, mPrefs.getInt(url + "|size", 0)};
    }

    public String getSavePath(String url) {
        return mPrefs.getString(url + "|path", null);
    }

    /** Bytes done per thread; zeros when the record was made for another number of threads. */
    public int[] getThreadLengths(String url, int threadNum) {
        int[] lengths = new int[threadNum];
        // E.g. a record for 3 threads read for 4 gives four zeros, so the download starts over.
        if (mPrefs.getInt(url + "|threads", 0) == threadNum) {
            for (int i = 0; i < threadNum; i++) {
                lengths[i] = mPrefs.getInt(url + "|" + i, 0);
            }
        }
        return lengths;
    }

    public void saveFile(String url, String path, int fileSize) {
        // Path and size are kept apart from the thread counts, which update() writes.
        mPrefs.edit().putString(url + "|path", path).putInt(url + "|size", fileSize).apply();
    }

    public void update(String url, int[] threadLengths, int state) {
        SharedPreferences.Editor editor = mPrefs.edit()
                .putInt(url + "|threads", threadLengths.length).putInt(url + "|state", state);
        for (int i = 0; i < threadLengths.length; i++) {
            editor.putInt(url + "|" + i, threadLengths[i]);
        }
        // apply writes in the background; later reads see the new values at once.
        editor.apply();
    }
}
