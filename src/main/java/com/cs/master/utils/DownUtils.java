/*
 * Downloads a URL into a csFile folder on external storage by splitting it across three
 * MultiThread workers. A background thread works out each worker's byte range, resuming from
 * positions saved in AppPreference under "thread0" to "thread2". It then polls the workers once a
 * second and passes the byte count to the callback as a string. On completion it stores the path
 * under "updataFile", clears the saved positions and reports the path. closeThread stops the
 * workers and the polling thread.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.os.Environment;

import com.cs.csgamesdk.util.DownCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownUtils {

	private static int length;
	private static Thread thread;

	private static MultiThread[] threads ;
	
	public static void MultiThreadDownload(final Activity activity, final String urlPath, final DownCallback callback){
		thread= new Thread(){
			@Override
			public void run() {
				try {
					URL url  = new URL(urlPath);
					URLConnection  connection = url.openConnection();
					// This is -1 when the server gives no length.
					length=connection.getContentLength();

					String fileName = "update.apk";

					// The name is the text after the last slash, so ".../x/b.apk" gives "b.apk";
					// with no slash it stays "update.apk".
					int index = urlPath.lastIndexOf("/");
					if(index!= -1){
						fileName = urlPath.substring(index+1);
					}
					File  file = Environment.getExternalStorageDirectory();
					File  saveFile = new File(file, "csFile");
					if(!saveFile.exists()){
						saveFile.mkdirs();
					}

					File fileCreate = new File(saveFile, fileName);
					// A new file makes any saved positions stale, so they are reset to zero.
					if(!fileCreate.exists()){
						AppPreference.getInstance(activity).putBoolean("isFrist", false);
						for (int i = 0; i < 3; i++) {
							AppPreference.getInstance(activity).putLong("thread"+i, Long.valueOf("0"));
						}
						fileCreate.createNewFile();
					}

					long sum = 0;
					threads = new MultiThread[3]; 
					for (int i = 0; i < threads.length; i++) {
						long threadSum = AppPreference.getInstance(activity).getLong("thread"+i, Long.valueOf("0"));
						if(threadSum !=0){
							// Saved position minus the range start gives the bytes already done;
							// with length 900, thread 1 saved at 450 has done 450-300=150.
							sum = sum+ (threadSum-(length/threads.length)*i);
						}
					}
					if(sum >= length){

					}else{
						for (int i = 0; i < threads.length; i++) {
							long threadDownloaded = AppPreference.getInstance(activity).getLong("thread"+i, Long.valueOf("0"));
							// The last worker ends at length and absorbs the division remainder;
							// for 1000 the ranges are 0-332, 333-665 and 666-1000.
							if(i==threads.length-1){
								if(threadDownloaded==0){
									threads[i] = new MultiThread(activity,i, (length/threads.length)*i, length, urlPath, fileCreate.getAbsolutePath());
								}else{
									threads[i] = new MultiThread(activity,i, threadDownloaded, length, urlPath, fileCreate.getAbsolutePath());
								}
							}else{
								if(threadDownloaded==0){
									threads[i] = new MultiThread(activity,i, (length/threads.length)*i, (length/threads.length)*(i+1)-1, urlPath, fileCreate.getAbsolutePath());
								}else{
									threads[i] = new MultiThread(activity,i, threadDownloaded, (length/threads.length)*(i+1)-1, urlPath, fileCreate.getAbsolutePath());
								}
							}
							threads[i].start();
						}
						boolean flag=true;
						while(flag&&!thread.isInterrupted()){
							long sum1 = 0;
							boolean running = false;
							for (MultiThread  multiThread: threads) {
								// Checked before the count, so a stopped thread's count is final.
								running |= multiThread.isAlive();
								sum1 = sum1 +multiThread.getSum();
							}
							// Bytes from the earlier session are added to this run's worker
							// totals.
							sum1= sum+sum1;
							callback.onSuccess(sum1+"");
							if(sum1>=length){
								flag=false;
							}else if(!running){
								// Every thread stopped short of length, as on a network error.
								callback.onFaile();
								return;
							}
							sleep(1000);
						}
					}
					// After closeThread, completion is skipped and no path is reported.
					if(!thread.isInterrupted()){
						AppPreference.getInstance(activity).putString("updataFile", fileCreate.getAbsolutePath());
						for (int i = 0; i < threads.length; i++) {
							AppPreference.getInstance(activity).putLong("thread"+i, Long.valueOf("0"));
						}
						callback.onSuccess(fileCreate.getAbsolutePath());
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					callback.onFaile();
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFaile();
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the download without any callback.
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	public static void closeThread(){
		if(threads!=null && threads.length>0){
			for (int i = 0; i < threads.length; i++) {
				if(threads[i]!=null){
					threads[i].setFlag(false);
					threads[i].interrupt();
				}
				threads[i]=null;
			}
			// This interrupt ends the polling loop in MultiThreadDownload.
			thread.interrupt();
			threads=null;
		}
	}
}
