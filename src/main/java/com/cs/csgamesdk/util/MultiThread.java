/*
 * Downloads one byte range of a URL into a shared local file at that range's own offset, so
 * several instances with different ids and ranges can fill one file together. After each chunk it
 * saves the absolute position reached under "thread" plus the id, which can be read back to
 * resume. Calling setFlag(false) or interrupting the thread ends the loop at its next check.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiThread extends Thread{
	private long start;
	private	long end; 
	private	String urlPath;
	private String filePath;
	private int threadId;
	private boolean flag=true;
	private long sum=0;
	private Activity activity;
	public MultiThread(Activity activity,int threadId,long start,long end,String urlPath,String filePath){
		this.start=start;
		this.end=end;
		this.urlPath=urlPath;
		this.filePath=filePath;
		this.threadId=threadId;
		this.activity=activity;
	}

	@Override
	public void run() {
		RandomAccessFile randomAcessFile = null;
		InputStream is = null;
		try {
			URL url=new URL(urlPath);
			URLConnection conn = url.openConnection();
			conn.setAllowUserInteraction(true);
			// HTTP ranges include both ends, so start=0 and end=99 ask for 100 bytes.
			conn.setRequestProperty("Range", "bytes="+start+"-"+end);

			is = conn.getInputStream();
			byte[] buffer=new byte[1024*100];
			int length=0;
			File file=new File(filePath);
			randomAcessFile=new RandomAccessFile(file, "rw");
			// Seeking to start puts this range's bytes at their own place in the file.
			randomAcessFile.seek(start);

			// The read happens before the flag and interrupt checks, so a chunk read just as the
			// thread stops is neither written nor counted, and the saved position stays accurate.
			while((length=is.read(buffer))!=-1&&flag&&!this.isInterrupted()){
				sum+=length;
				randomAcessFile.write(buffer,0,length);
				// The stored value is an absolute offset: with start=1000, after 300 bytes it
				// saves 1300.
				SharedPreferenceUtil.savePreference(activity,"thread"+threadId,sum+start);
			}

		} catch (MalformedURLException e) {
			Log.e("err", e.toString());
			e.printStackTrace();
		}catch (IOException e) {
			Log.e("err", e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (randomAcessFile != null) {
					randomAcessFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (is != null){
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * Returns only the bytes this thread has written, without the start offset.
	 */
	public long getSum() {
		return sum;
	}
}
