/*
 * Receives download progress or the finished file's path, or failure.
 */
package com.cs.csgamesdk.util;

public interface DownCallback {

    /**
     * 下载进度，或下载完成后的文件路径
     */
    void onSuccess(String file);


    void onFaile();
}
