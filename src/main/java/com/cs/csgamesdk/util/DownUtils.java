/*
 * Downloads a file of known size into a csFile folder on external storage, split across
 * Constant.THREAD_NUMBER MultiThread workers, and resumes from offsets saved in SharedPreferences.
 * MultiThreadDownload starts a coordinator thread that prepares the file and ranges, starts the
 * workers, then polls their counts each second and reports through DownCallback. The coordinator,
 * the workers and the size are static fields, so only one download is tracked at a time and
 * closeThread acts on the latest one.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class DownUtils {

    private static Thread thread;//创建一个线程
    private static MultiThread[] threads;//线程数组
    private static long length;// 文件大小

    /**
     * file is the total size in bytes. Every callback runs on the coordinator thread, not the
     * caller's, and onSuccess receives progress as a decimal byte count before it receives the
     * final path.
     */
    public static void MultiThreadDownload(final Activity activity, final String path, final long file, final DownCallback callback){
        thread = new Thread(){
            @Override
            public void run() {
                try {
                    length = file;
                    //解析路径
                    //获取路径中的文件名称
                    String filename = "update.apk";
                    // The name is the text after the last slash; a path with no slash falls back
                    // to update.apk.
                    int start = path.lastIndexOf("/");
                    if(start!=-1){
                        filename = path.substring(start+1);
                    }
                    //创建下载目录和文件
                    File parentFile = new File(Environment.getExternalStorageDirectory(),"csFile");
                    if(!parentFile.exists()){
                        parentFile.mkdirs();
                    }
                    File updatafile = new File(parentFile,filename);
                    if(!updatafile.exists()){
                        // Creating a new file resets the isFrist flag and the saved thread offsets.
                        SharedPreferenceUtil.savePreference(activity, "isFrist", false);
                        for(int i=0;i<Constant.THREAD_NUMBER;i++){
                            SharedPreferenceUtil.savePreference(activity, "thread" + i,Long.valueOf("0"));
                        }
                        updatafile.createNewFile();
                    }

                    Log.e("tag","file:"+updatafile.getAbsolutePath());
                    //多线程断点下载
                    //初始化空间为3
                    long threadSum = 0;
                    threads = new MultiThread[Constant.THREAD_NUMBER];
                    int threadLen = threads.length;//线程数
                    for(int i=0;i<threadLen;i++){
                        //各线程已下载到的位置，累加已完成的长度
                        long threadLength = (Long) SharedPreferenceUtil.getPreference(activity, "thread" + i,Long.valueOf("0"));
                        if(threadLength!=0){
                            // A saved value is a position in the whole file, so the bytes done are
                            // that position minus the segment start. For example, size 900 with
                            // three threads gives segments of 300, and thread1 saved at 450 adds
                            // 150.
                            threadSum += threadLength - (length / threadLen * i) ;
                        }
                    }
                    //多个线程请求同一个资源
                    //循环创建多线程
                    if(threadSum<length){
                        // When saved progress already covers the size, no workers start and the
                        // code goes straight to finishing.
                        for(int i=0;i<threadLen;i++){
                            long threadLength = (Long) SharedPreferenceUtil.getPreference(activity, "thread" + i,Long.valueOf("0"));
                            MultiThread multiThread;
                            // The last worker ends at length itself and takes the remainder of the
                            // integer division: size 1000 gives 0 to 332, 333 to 665 and 666 to
                            // 1000.
                            if(i==threadLen-1){
                                if(threadLength==0){
                                    //长度为0 开始位置为上一个文件结束位子
                                    multiThread = new MultiThread(activity,i,length/threadLen*i,length,path,updatafile.getAbsolutePath());
                                }else{
                                    multiThread = new MultiThread(activity,i,threadLength,length,path,updatafile.getAbsolutePath());
                                }
                            }else{
                                //当前线程的开始位置=每个线程平均分配的长度*当前线程的id
                                //当前线程的结束位置=每个线程平均分配的长度*（当前线程的id+1）
                                if(threadLength==0){
                                    // A saved zero means not started, so the worker begins at its
                                    // segment start; otherwise it resumes from the saved position.
                                    multiThread = new MultiThread(activity,i,length/threadLen*i,length/threadLen*(i+1)-1,path,updatafile.getAbsolutePath());
                                }else{
                                    multiThread = new MultiThread(activity,i,threadLength,length/threadLen*(i+1)-1,path,updatafile.getAbsolutePath());
                                }
                            }
                            //启动线程
                            multiThread.start();
                            threads[i] = multiThread;
                        }

                        boolean isFinish = true;//是否继续轮询进度
                        while(isFinish){//每秒轮询一次进度
                            if(thread.isInterrupted()){
                                isFinish = false;
                                break;
                            }
                            long sum = 0;
                            boolean running = false;
                            for(MultiThread multiThread:threads){
                                // Checked before the count, so a stopped thread's count is final.
                                running |= multiThread.isAlive();
                                sum+=multiThread.getSum();
                            }
                            // threadSum adds the bytes finished before this run, so the reported
                            // total counts from the start of the file.
                            sum+=threadSum;//从0开始每秒都会更新
                            callback.onSuccess(sum+"");
                            // Polling stops once the total reaches or passes length.
                            if(sum>=length){
                                isFinish = false;
                            } else if(!running){
                                // Every thread stopped short of length, as on a network error.
                                callback.onFaile();
                                return;
                            }
                            // An interrupt during this sleep raises InterruptedException, which
                            // ends the run with no callback.
                            Thread.sleep(1000);
                        }
                    }
                    // An interrupt seen by the loop also skips this block, so a cancelled download
                    // reports neither success nor failure.
                    if(!thread.isInterrupted()){
                        //保存下载完成的文件路径
                        SharedPreferenceUtil.savePreference(activity, "updataFile",updatafile.getAbsolutePath());
                        //文件完成之后清空线程所在的位置对象
                        for(int i = 0;i<threads.length;i++){
                            // With the offsets zeroed, the next call for this file starts every
                            // worker from its segment start.
                            SharedPreferenceUtil.savePreference(activity, "thread" + i,Long.valueOf("0"));
                        }
                        callback.onSuccess(updatafile.getAbsolutePath());
                    }

                } catch (MalformedURLException e) {
                    // MalformedURLException is a subclass of IOException, so its catch must come
                    // first for the code to compile.
                    e.printStackTrace();
                    callback.onFaile();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFaile();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Leaves the saved offsets as they are, so a later call with the file still present resumes
     * from them.
     */
    public static void closeThread(){
        if(threads!=null && threads.length>0){
            for(int i = 0;i<threads.length;i++){
                threads[i].setFlag(false);
                threads[i].interrupt();
                threads[i] = null;
            }
            thread.interrupt();
            threads = null;
        }
    }

}
