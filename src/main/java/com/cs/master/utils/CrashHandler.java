/*
 * Installs itself as the process-wide uncaught-exception handler, then records and reports
 * crashes. init must run first: it stores the context, config and SDK, and keeps the previous
 * default handler before replacing it. On a crash, handleException shows a toast from a new Looper
 * thread, saves a timestamped stack trace through AppPreference, submits it as "unknownCrash" via
 * CSMasterLogTrackInfo and clears it. uncaughtException then sleeps two seconds and exits.
 * checkCrashInfo is public, so it can also send a trace saved earlier.
 */
package com.cs.master.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.entity.CSMasterLogTrackInfo;
import com.cs.master.entity.CSMasterSDKConfigInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler handler;
	private Context context;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private CSMasterSDKConfigInfo configInfo;
	private CSMasterBaseSDK mSDK;
	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static CrashHandler getInstance(){
		if(handler==null){
			handler = new CrashHandler();
		}
		return handler;
	}

	public void init(Context context,CSMasterSDKConfigInfo info,CSMasterBaseSDK sdk){
		this.context=context;
		configInfo = info;
		mSDK = sdk;
		// The previous handler is kept before this one is installed, so it can still be delegated
		// to.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true for any non-null throwable, so the previous handler runs
		// only when ex is null. Every other crash ends in System.exit(0).
		if(!handleException(ex)&&mDefaultHandler!=null){
			mDefaultHandler.uncaughtException(thread, ex);
		}else{
			try {
				// The pause lets the toast thread and the report started in handleException run
				// before the process exits.
				Thread.sleep(2000);
			} catch (InterruptedException e) {}
			System.exit(0);
		}
	}

 	/** 获取log的相关信息 */
	private String getCrashInfo(Throwable ex) {
		Writer infos = new StringWriter();
		PrintWriter printWriter = new PrintWriter(infos);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = infos.toString();
		String time = String.valueOf(System.currentTimeMillis()/1000);
		StringBuffer sb = new StringBuffer();
		// Format is seconds since the epoch, then "@@@@@@@@@", then the stack trace text.
		sb.append(time).append("@@@@@@@@@");
	    sb.append(result);
	    return sb.toString();
	}
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				// A Toast needs a Looper on its thread. Looper.loop then blocks this thread until
				// the process exits.
				Looper.prepare();
				Toast.makeText(context, "出现未知异常", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		String crashInfo = getCrashInfo(ex);
		LogUtil.e("未知异常:"+crashInfo);
		// The trace is saved before submitting, so checkCrashInfo has something to read back and a
		// trace still stored from an earlier run can be sent later.
		AppPreference.getInstance(context).setCrashInfo(crashInfo);
		checkCrashInfo(context,mSDK);
		return true;
	}

	/** 获取存储的信息上报 */
	public void checkCrashInfo(Context mcontext,CSMasterBaseSDK sdk){
		LogUtil.i("开始检测本地未知异常");
		String crashInfo = AppPreference.getInstance(mcontext).getCrashInfo();
		// An empty or never-set preference means there is nothing to send.
		if(TextUtils.isEmpty(crashInfo)){
			LogUtil.i("crashInfo为空");
			return;
		}
		LogUtil.e("提交未知异常");
		CSMasterLogTrackInfo.getInstance(mcontext, sdk, "unknownCrash", crashInfo, null).commit();
		// The stored trace is cleared right after commit is called.
		AppPreference.getInstance(mcontext).setCrashInfo("");
	}
}
