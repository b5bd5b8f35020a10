/*
 * Keeps candidate host URLs in cshostfile.json under the app's files directory, seeded once from
 * the asset of the same name. initHostConf must run first because it stores the Context the other
 * methods read. getHost returns the entry marked active and, when given the URL that is currently
 * active, moves the mark to the next entry and rewrites the file on a background thread.
 */
package com.cs.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HostFreeze {
	
	private static Context mContext;
	
	public static String oldUrl;
	
	private static String HOSTFILE = "cshostfile.json";
	
	//私有化构造方法
	private HostFreeze() {
		
	}
	
	/**
	 * 初始化配置文件 cshostfile.json
	 * @param context
	 */
	public static void initHostConf(Context context){
		int len = -1;
		InputStream inputStream;
		FileOutputStream fos;
		try {
			// The Context is stored before the existence check so getHost works even when the copy
			// is skipped.
			mContext = context;
			byte[] buf = new byte[1024];
			File hostFile = new File(context.getFilesDir(), HOSTFILE);
			if(hostFile.exists()){
				return;
			}
			inputStream = context.getAssets().open(HOSTFILE);
			fos = new FileOutputStream(hostFile);
			while((len=inputStream.read(buf)) != -1){
				fos.write(buf, 0, len);
			}
			fos.flush();
			fos.close();
			inputStream.close();
		} catch (Exception e) {
			LogUtil.d(e.toString());
		}
	}
	
	/**
	 * 更新cshostfile.json
	 * @param arr
	 * @param newurl
	 */
	private static void updateHostState(final JSONArray arr, final String newurl){
		// Marks every entry whose url equals newurl as active and the rest inactive, changing the
		// caller's array in place, then replaces the whole file; errors are only logged.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for(int i=0; i<arr.length(); i++){
					try {
					JSONObject json = arr.getJSONObject(i);
						String url = json.getString("url");
						if(url.equals(newurl)){
							json.put("state", true);
						}else{
							json.put("state", false);
						}
					} catch (JSONException e) {
						LogUtil.d(e.toString());
					}
				}
				try {
					File hostConf = new File(mContext.getFilesDir(), HOSTFILE);
					FileOutputStream fos = new FileOutputStream(hostConf);
					OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
					writer.write(arr.toString());
					writer.flush();
					writer.close();
				} catch (Exception e) {
					LogUtil.d(e.toString());
				}
			}
		}).start();
	}

	/**
	 * 获取host
	 * @param url
	 */
	public static String getHost(String url){
		// Returns "" until initHostConf has stored a Context; if the file has gone missing it is
		// copied from assets again before reading.
		oldUrl = url;
		if(mContext == null)
			return "";
		File hostConf = new File(mContext.getFilesDir(), HOSTFILE);
		//判断文件是否存在
		if(hostConf.isFile() && hostConf.exists()){
			Log.e("host","存在文件");
			return getHostConfig(url);
		}else{
			Log.e("host","不存在文件");
			initHostConf(mContext);
			return getHostConfig(url);
		}
	}
	
	/**
	 * 读取cshostfile.json文件
	 */
	private static String getHostConfig(String url){
		File hostConf = new File(mContext.getFilesDir(), HOSTFILE);
		if(!hostConf.exists() || !hostConf.isFile())
			return "";
		String hostStr = "";
		try {
			FileInputStream fis = new FileInputStream(hostConf);
			StringBuffer strBuf = new StringBuffer();
			byte[] bytes = new byte[1024];
			int len = -1;
			while((len=fis.read(bytes)) != -1){
				strBuf.append(new String(bytes, 0, len));
			}
			fis.close();
			hostStr = strBuf.toString();
			LogUtil.e(LogUtil.TAG, "host:" + hostStr);
			// The file must hold a JSON array of objects with "url" and "state"; a parse error or
			// missing field is caught below and yields "".
			JSONArray arr = new JSONArray(hostStr);
			JSONObject json = null;
			boolean dost = false;
			for(int i=0; i<arr.length(); i++){
				json = arr.getJSONObject(i);
				boolean state = json.getBoolean("state");
				if(state){
					if(TextUtils.isEmpty(url)){
						return json.getString("url");
					}else{
						//与旧url比较，如果相同则进行下一个替换
                        String newurl = null;
						// Example with entries A (active), B, C: passing "A" returns B and marks B
						// active, passing "C" returns A because C is not the active entry, and an
						// active last entry wraps to index 0.
						if(json.getString("url").equals(url)){
							if(i == arr.length()-1){
								newurl =  arr.getJSONObject(0).getString("url");
							}else{
								newurl = arr.getJSONObject(i+1).getString("url");
							}
							updateHostState(arr, newurl);
						}else{
							newurl = json.getString("url");
						}
						return newurl;
					}
				}
			}

			// Reached only when no entry is active: the first URL is chosen and saved as active.
			if(!dost){
				Log.e("host","不存在激活url");
				String newurl =  arr.getJSONObject(0).getString("url");
				updateHostState(arr, newurl);
				return newurl;
			}
		} catch (Exception e) {
			LogUtil.d(e.toString());
		}
		return "";
	}
}
