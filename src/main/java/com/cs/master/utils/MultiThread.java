/*
 * Downloads one byte range of a URL into the matching place in a local file, for a download split
 * across several threads. run requests bytes start to end, writes each chunk at its file offset,
 * and after each write saves the next absolute offset in AppPreference under "thread" plus the id
 * so progress persists. setFlag(false) or an interrupt ends the loop before the next write.
 */
package com.cs.master.utils;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiThread  extends Thread{
	private long start,end,sum=0;
	private String urlPath,filePath;
	private boolean flag=true;
	private int threadId;
	private Activity activity;
	
	public MultiThread(Activity activity,int threadId,long start, long end, String urlPath,String filePath){
		this.start=start;
		this.end=end;
		this.urlPath = urlPath;
		this.filePath=filePath;
		this.threadId=threadId;
		this.activity=activity;
	}

	@Override
	public void run() {
		try {
			InputStream inputStream = null;
			RandomAccessFile  accessFile = null;
			URL url  = new URL(urlPath);
			URLConnection  connection = url.openConnection();
			connection.setAllowUserInteraction(true);
			// The Range end is inclusive, so start 0 and end 999 request 1000 bytes.
			connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
			
			inputStream= connection.getInputStream();
			

			byte[] buffer = new byte[1024*100];

			File file2 = new File(filePath);
			accessFile = new RandomAccessFile(file2, "rw");
			accessFile.seek(start);
			
			int l = inputStream.read(buffer);
			while(flag&& l!=-1&&!isInterrupted()){
				sum = sum +l;
				accessFile.write(buffer,0, l);
 				// Example: with start 1000 and threadId 2, after 300 bytes the key "thread2" holds
 				// 1300.
 				AppPreference.getInstance(activity).putLong("thread"+threadId, start+sum);
				l = inputStream.read(buffer);
			}
			accessFile.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public long getSum() {
		return sum;
	}
}
