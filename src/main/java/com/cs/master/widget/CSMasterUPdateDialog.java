/*
 * Update prompt that either downloads an APK inside the app, with a progress bar and pause/resume,
 * or opens the download URL in an external app, chosen by statueCode (1 means in-app). Background
 * work, the file-size AsyncTask and the DownUtils callbacks, only posts Messages to mhandler,
 * which updates the views and, on completion, launches the package installer and finishes the host
 * Activity. setStatueCode must be called before setFileUrl, because setFileUrl only fetches the
 * file size when the code is already 1. The context is cast to Activity in several places, so it
 * must be one.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.util.DownCallback;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.DownUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class CSMasterUPdateDialog extends Dialog {

	private Context mContext;
	private FrameLayout frameProbar;
	private View dialogView;
	private Button update;
	private TextView update_probar, update_start, update_hint;
	private String apkPath;
	/**
	 * True while a download runs; the pause/start button flips it.
	 */
	private boolean isLoading = false;
	/**
	 * Written by the size task on a background thread and read by the handler; getContentLength
	 * gives -1 when the server sends no length.
	 */
	private long fileLength;
	/**
	 * 1 selects in-app download; any other value opens apkPath externally.
	 */
	private int statueCode;
	
	
	/**
	 * Message codes, one per kind of update posted to mhandler.
	 */
	private final int PROGRESS=1000;//下载进度
	private final int LOADFAIL=1001;//下载失败
	private final int FILE_SIZE=1002;//文件大小
	private final int COMPLETE=1003;//下载完成
	
	/**
	 * Created without a Looper, so it binds to the thread that builds the dialog; the view updates
	 * below run there.
	 */
	private Handler mhandler=new Handler(){
		
		public void handleMessage(Message msg) {
			if (msg.what==PROGRESS) {
				String sum=msg.obj.toString();
				long loadedSize=Long.valueOf(sum);
				
				// Sizes are rounded to two decimals of MB, and loadSize is the fraction done (the
				// *100f/100 cancels out); e.g. 3,670,016 of 10,485,760 bytes gives 3.5M/10.0M,
				// loadSize 0.35, hint "(35.0%  3.5M/10.0M)".
				float loadedM=(float) Math.round((loadedSize / 1024.0 / 1024.0) * 100) / 100;
				float allSize=(float) Math.round((fileLength / 1024.0 / 1024.0) * 100 )/100  ;
				float loadSize=loadedM/allSize * 100f /100;

				DecimalFormat df=new DecimalFormat("0.0");//保留一位小数
				String p1= df.format(loadSize*100);
				
				update_hint.setText("("+p1+"%  "+loadedM+"M/"+allSize+"M)");
				ViewGroup.LayoutParams layoutPrams = update_probar.getLayoutParams();
				// The bar width is that fraction of the frame width measured in measure(), e.g.
				// 0.35 of it.
				layoutPrams.width = Math.round(frameProbar.getMeasuredWidth() * loadSize);
				update_probar.setLayoutParams(layoutPrams);
				update_probar.setBackground(mContext.getResources().getDrawable(
						ResourceUtil.getDrawableId(mContext, "csgame_update_probar_front")));
			}else if (msg.what==LOADFAIL) {
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}else if (msg.what==FILE_SIZE) {
				// The chained assignment rounds to hundredths of MB; e.g. 15,728,640 bytes gives
				// 1500, then 15.0 shown on the button.
				float f_size=(float) (fileLength / 1024.0 / 1024.0) * 100;
				float MSize=f_size=Math.round(f_size);
				MSize=MSize/100;
				update.setText("立即更新  "+"("+MSize+"M)");
			}else if(msg.what==COMPLETE){
                // The stored "updateSize" is reset to 0 before the installer is launched.
                AppPreference.getInstance(mContext).putLong("updateSize", Long.valueOf("0"));
				Intent intent=new Intent(Intent.ACTION_VIEW);
				if (Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上
					// msg.obj is the downloaded file path from UpdateCallback.
					File file=new File(msg.obj.toString());
			        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
					// The FileProvider authority used here is the app package name.
					Uri apkUri = FileProvider.getUriForFile(CSMasterUPdateDialog.this.getContext(), getContext().getPackageName(), file);//在AndroidManifest中的android:authorities值
					intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
					
				}else{
					// Below API 24 a plain file Uri is passed instead, in a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(msg.obj.toString())), "application/vnd.android.package-archive");
					
				}
				
				// The host Activity is finished right after the installer starts.
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
		};
		
	};
	
	/**
	 * 设置下载路径
	 */
	public void setFileUrl(String urlPath){
		// The path is always stored, but the size is only read when statueCode is already 1.
		this.apkPath=urlPath;
		if (statueCode==1) {
			readFileSize(urlPath);
		}
		
	}
	
	public void setStatueCode(int statueCode) {
		this.statueCode = statueCode;
	}

	public CSMasterUPdateDialog(Context context) {
		
		// Only this constructor sets mContext and builds the views; the theme constructor just
		// applies the style.
		this(context,ResourceUtil.getStyleId(context, "updata_dialog"));
		mContext = context;
		initView();
	}

	public CSMasterUPdateDialog(Context context, int theme) {
		
		super(context, theme);
	}

	private void initView() {
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window dialogWindow=getWindow();
		WindowManager wm=((Activity)mContext).getWindowManager();
		WindowManager.LayoutParams params=dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		wm.getDefaultDisplay();
		
		dialogWindow.setAttributes(params);
		dialogView=LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(mContext, "csgame_update_dialog"), null);
		setContentView(dialogView);
		update=(Button) findViewById(ResourceUtil.getId(mContext, "bt_update"));
		frameProbar=(FrameLayout) findViewById(ResourceUtil.getId(mContext, "fm_update_probar"));
		// The progress frame stays hidden until a download starts.
		frameProbar.setVisibility(View.GONE);
		update.setVisibility(View.VISIBLE);
		// Not cancelable, so back or an outside touch does not dismiss it.
		setCancelable(false);
		// 进度条暂停/开始按钮
		update_start=(TextView) findViewById(ResourceUtil.getId(mContext, "tv_update_start"));
		update_probar=(TextView) findViewById(ResourceUtil.getId(mContext, "tv_update_probar"));
		update_hint=(TextView) findViewById(ResourceUtil.getId(mContext, "tv_update_hint"));
		
		
		// Measuring while the frame is GONE still gives it a measured width, which the progress
		// handler uses.
		measure();
		
		// 下载
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hiding and disabling the button keeps a second download from being started.
				if (statueCode==1) {
					update.setVisibility(View.GONE);
					frameProbar.setVisibility(View.VISIBLE);

					isLoading = true;
					DownUtils.MultiThreadDownload(((Activity)mContext), apkPath, new UpdateCallback());
					update.setEnabled(false);
				}else{//外部浏览器打开下载地址
					// For other codes apkPath is handed to whatever app handles ACTION_VIEW for
					// that URI.
					Uri uri = Uri.parse(apkPath);
					Intent intent=new Intent(Intent.ACTION_VIEW,uri);
					mContext.startActivity(intent);
				}
			}
		});
		// 暂停/继续下载
		update_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0){
				// 点击正在下载
				if (isLoading) {
					update_start.setBackground(mContext.getResources().getDrawable(
							ResourceUtil.getDrawableId(mContext, "csgame_update_stop")));
					update_hint.setText("点击继续更新");
					isLoading = false;
					// Pausing stops DownUtils; resuming starts a new MultiThreadDownload with a
					// fresh callback.
					DownUtils.closeThread();
				}else{
					// 点击已经暂停
					update_start.setBackground(mContext.getResources().getDrawable(
							ResourceUtil.getDrawableId(mContext, "csgame_update_start")));
					isLoading=true;
					DownUtils.MultiThreadDownload(((Activity)mContext), apkPath, new UpdateCallback());
				}
			}
		});
	}

	/**
	 * 测量进度条宽高
	 */
	private void measure(){
		// UNSPECIFIED specs let the frame report its own desired size.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		frameProbar.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	/**
	 * 读取文件大小
	 */
	private void readFileSize(final String urlPath){
		
		// Runs a GET on a background thread; an IOException is only printed, so the button text
		// keeps its default.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					URL url=new URL(urlPath);
					URLConnection conn=url.openConnection();
					HttpURLConnection httpConn  = (HttpURLConnection) conn;
					httpConn.setRequestMethod("GET");  
					httpConn.setRequestProperty("Charset", "UTF-8");
					httpConn.connect();
					fileLength = httpConn.getContentLength();
					System.out.println("file length---->" + fileLength);
					Message msg = mhandler.obtainMessage();
					msg.what = FILE_SIZE;
					// The boxed length is attached, but the handler reads fileLength directly.
					msg.obj = fileLength;
					mhandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				return null;
			}

		}.execute();
	}
	
	/**
	 * 接收文件下载回调
	 */
	class UpdateCallback implements DownCallback{

		@Override
		public void onSuccess(final String sum) {
			// A result containing "apk" is taken as the finished file path, anything else as a
			// byte count; e.g. "1048576" posts PROGRESS.
			if (sum.contains("apk")) {
				Message mes=mhandler.obtainMessage();
				mes.what=COMPLETE;
				mes.obj=sum;
				mhandler.sendMessage(mes);
			}else{
				Message mes=mhandler.obtainMessage();
				mes.what=PROGRESS;
				mes.obj=sum;
				mhandler.sendMessage(mes);
			}
		}

		@Override
		public void onFaile() {
			// Failure shows the fixed network-error text as a toast.
			Message mes=mhandler.obtainMessage();
			mes.what=LOADFAIL;
			mes.obj="网络出错";
			mhandler.sendMessage(mes);
		}
		
	}
}
