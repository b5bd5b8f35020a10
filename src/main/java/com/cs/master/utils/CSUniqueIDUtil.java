/*
 * Obtains a persistent identifier in up to three steps: the "CSUNIQUEID" app preference, then a
 * hidden ".csunique" file at the external-storage root, then a server request. If the server call
 * is cancelled, reports a non-"0" status or returns unparsable JSON, a local id is made from
 * "csgame_" plus a random UUID. An id obtained from the server or generated locally is written to
 * both the preference and the file, so later calls are answered from the cache. The callback form
 * reports through onSuccess on every shown path. The synchronous form only reads the two caches
 * and may return an empty string. File access in every method is gated by the write-storage
 * permission check and a mounted external storage.
 */
package com.cs.master.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import androidx.core.app.ActivityCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * Description:获取游戏唯一标识
 */
public class CSUniqueIDUtil {

	/**
	 * 获取UniqueID
	 */
	public static void getUniqueId(final Context context, final CSMasterCallBack<String> callBack){
		// An empty default means no id has been stored yet.
		String uniqueid = AppPreference.getInstance(context).getString("CSUNIQUEID", "");
		if(TextUtils.isEmpty(uniqueid)){
			// getSDPath returns "" when storage is not mounted, which skips the file read.
			if(verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())){
				String filepath = getSDPath() + File.separator + ".csunique";
				uniqueid = readFile(filepath);
				if(!TextUtils.isEmpty(uniqueid)){
					// Copying the file value into preferences lets the next call skip the file.
					AppPreference.getInstance(context).putString("CSUNIQUEID",uniqueid);
				}
			}
		}
		Log.e("libMaster","uniqueid:"+uniqueid);

		// Still empty after both caches, so the id must come from the network or be generated.
		if(TextUtils.isEmpty(uniqueid)){
			HashMap<String, Object> map = new HashMap<>();
			// A cancelled request falls back to a local "csgame_" plus random UUID.
			CSMasterAsyTask.newInstance().doGET(CSMasterHttp.URL_DEVICEID, map, new CSMasterHttpCallBack() {
				@Override
				public void onCancel() {
					Log.e("libMaster", "request device id faile");
					// The result looks like "csgame_" followed by a 36-character UUID string, 43
					// characters in all.
					String csuniqueid = "csgame_"+ UUID.randomUUID().toString();
					AppPreference.getInstance(context).putString("CSUNIQUEID",csuniqueid);
					String filepath = getSDPath();
					if(verifyStoragePermissions(context) && !TextUtils.isEmpty(filepath)){
						filepath = filepath + File.separator + ".csunique";
						writeFile(filepath,csuniqueid);
					}
					callBack.onSuccess(csuniqueid);
				}

				@Override
				public void onResponse(String response) {
					Log.e("tag","responses---:"+response);
					try {
						JSONObject json = new JSONObject(response);
						String status = json.getString("status");
						// Success here is status "0".
						if(status.equals("0")){
							Log.e("tag","response:"+response);
							// A missing "unique_id" throws before anything is stored, which sends
							// control to the catch and a locally generated id.
							AppPreference.getInstance(context).putString("CSUNIQUEID", json.getString("unique_id"));
							String filepath = getSDPath();
							if(verifyStoragePermissions(context) && !TextUtils.isEmpty(filepath)){
								filepath = filepath + File.separator + ".csunique";
								writeFile(filepath,json.getString("unique_id"));
							}
							callBack.onSuccess(json.getString("unique_id"));
						}else{
							String csuniqueid = "csgame_"+ UUID.randomUUID().toString();
							AppPreference.getInstance(context).putString("CSUNIQUEID",csuniqueid);
							String filepath = getSDPath();
							if(verifyStoragePermissions(context) && !TextUtils.isEmpty(filepath)){
								filepath = filepath + File.separator + ".csunique";
								writeFile(filepath,csuniqueid);
							}
							callBack.onSuccess(csuniqueid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						String csuniqueid = "csgame_"+ UUID.randomUUID().toString();
						AppPreference.getInstance(context).putString("CSUNIQUEID",csuniqueid);
						String filepath = getSDPath();
						if(verifyStoragePermissions(context) && !TextUtils.isEmpty(filepath)){
							filepath = filepath + File.separator + ".csunique";
							writeFile(filepath,csuniqueid);
						}
						callBack.onSuccess(csuniqueid);
					}
				}
			});
		}else{
			callBack.onSuccess(uniqueid);
		}
	}

	/**
	 * Reads the preference, then the file, but makes no network call. Unlike the callback form, it
	 * does not copy a value found in the file into preferences.
	 */
	public static String getUniqueId(Context context){
		String uniqueid = AppPreference.getInstance(context).getString("CSUNIQUEID", "");
		String filepath = "";
		if(TextUtils.isEmpty(uniqueid)){
			if(verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())){
				filepath = getSDPath() + File.separator + ".csunique";
				uniqueid = readFile(filepath);
			}

		}
		return uniqueid;
	}

	/**
	 * Returns the external-storage root path, or "" when storage is not mounted or the directory
	 * is null.
	 */
	public static String getSDPath(){
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();//获取根目录
		}
		if (sdDir == null){
			return "";
		} else {
			try {
				return sdDir.toString();
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Only WRITE_EXTERNAL_STORAGE is checked, and the same check gates both reading and writing
	 * the id file.
	 */
	public static boolean verifyStoragePermissions(Context context) {
		// 检查该权限是否已经获取
		int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
		if (permission == PackageManager.PERMISSION_GRANTED) {
			return true;

		}
		return false;
	}

	/**
	 * Creates missing parent directories and the file, then writes the content as UTF-8.
	 */
	public static boolean writeFile(String path,String content){
		File file = new File(path);
		File fileparent = new File(file.getParent());
		if(!fileparent.exists()){
			fileparent.mkdirs();
		}
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		boolean flag = true;
		BufferedOutputStream bos = null;
		try{
			// FileOutputStream without append truncates the file, so an older id is replaced
			// rather than extended.
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(content.getBytes("utf-8"));
			bos.flush();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(bos!=null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		return flag;
	}

	/**
	 * Returns "" when the path is missing or is not a regular file. After a read error it returns
	 * whatever was read before it.
	 */
	public static String readFile(String path){
		String result = "";
		File file = new File(path);
		if(!file.exists()||!file.isFile()){
			return result;
		}
		StringBuilder sb = new StringBuilder("");
		BufferedInputStream br = null;
		try{
			br = new BufferedInputStream(new FileInputStream(file));
			byte[] b = new byte[1024];
			int len = 0;
			// Reads in 1024-byte chunks and decodes each chunk with the platform default charset.
			while((len=br.read(b))>0){
				sb.append(new String(b,0,len));
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
