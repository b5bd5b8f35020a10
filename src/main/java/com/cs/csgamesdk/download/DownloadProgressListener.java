package com.cs.csgamesdk.download;

/**
 * 下载文件大小监听
 *
 */
public interface DownloadProgressListener {
	/**
	 * 下载文件大小
	 * 
	 * @param fileSize
	 *            文件大小
	 * @param downloadSize
	 *            已下载大小
	 */
	public void onDownloadSize(int fileSize, int downloadSize);
}
