/*
 * Reads SDK settings from the bundled asset "sdk.properties", from manifest meta-data and from the
 * APK itself. loadConfig fills a CSMasterSDKConfigInfo with the decrypted values of the requested
 * keys, an error code and a debug flag that also switches LogUtil. getChannelId prefers a
 * decrypted "referer" property. Otherwise it scans the APK's zip entries for a name starting with
 * "META-INF/mtchannel" and returns the text after the first underscore. The manifest getters
 * return "-1" when the package lookup fails or there is no meta-data. Version data comes from
 * PackageInfo through getPackageInfo.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.csgamesdk.util.DecryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Description: 配置文件读取类
 */
public class ConfigUtil {
	/**
	 * 从sdk配置文件中读取配置信息.
	 * 
	 * @param context
	 * @param keys
	 *            需要读取的字段
	 * @return
	 */
	public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
		CSMasterSDKConfigInfo sdkinfo = new CSMasterSDKConfigInfo();
		Properties pro = new Properties();
		try {
			//1.获取打包的asset目录下的sdk.properties文件
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
		} catch (IOException e) {
			// Error code 1 means the asset could not be opened or loaded; no keys are filled in
			// that case.
			sdkinfo.setErrorCode(1);
			return sdkinfo;
		}
		sdkinfo.setErrorCode(0);
		for (String key : keys) {
			// Every requested key is stored, even one that is absent; an absent key passes "" to
			// DecryptUtil.
			String value = pro.getProperty(key, "").trim();
			String decrypt = DecryptUtil.decrypt(value);
			sdkinfo.put(key, decrypt);
		}
		// The game name is read as-is and is not decrypted.
		sdkinfo.setGameName(pro.getProperty("game", ""));
		String isDebug = pro.getProperty("debug", "0");
		// Any value other than "0", compared case-insensitively, enables debug, for example "1" or
		// "true". LogUtil is only ever switched on here, never off.
		if(!"0".equalsIgnoreCase(isDebug)){
			LogUtil.setProLog(true);
			sdkinfo.setProDebug(true);
		}else{
			sdkinfo.setProDebug(false);
		}
		return sdkinfo;
	}
	public static String getAppgameAppId(Context context) {

		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (ai == null || ai.metaData == null) {
			return "-1";
		} else {
			Log.e("tag", "获取Manifest中的gameId=="+ai.metaData.getInt("APPGAME_APPID"));
			// A missing APPGAME_APPID reads as 0, and "-1" signals a failed package lookup or no meta-data.
			return String.valueOf(ai.metaData.getInt("APPGAME_APPID"));
		}

	}

	/**
	 * Same lookup as getAppgameAppId but for the integer CS_SWP, which reads as 0 when absent.
	 */
	public static String getSWP(Context context) {

		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (ai == null || ai.metaData == null) {
			return "-1";
		} else {
			Log.e("tag", "获取Manifest中的CS_SWP=="+ai.metaData.getInt("CS_SWP"));
			return String.valueOf(ai.metaData.getInt("CS_SWP"));
		}

	}

	public static String getAppgameAppSecret(Context context) {

		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (ai == null || ai.metaData == null) {
			return "-1";
		} else {
			// Bundle.getString returns null when APPGAME_SECRET is absent or was stored as a
			// number.
			return ai.metaData.getString("APPGAME_SECRET");
		}

	}

	/**
	 * Reading via get().toString accepts CPS_ID stored as either a number or a string. An absent
	 * key or a failed package lookup yields "".
	 */
	public static String getAppgameCpsId(Context context) {

		ApplicationInfo pinfo = null;
		String channelNumber="";
		String cpsID=null;
		try {
			pinfo=context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			if(pinfo.metaData==null || pinfo.metaData.get("CPS_ID")==null){
				return "";
			}
			cpsID=pinfo.metaData.get("CPS_ID").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (cpsID!=null){
			return cpsID;
		}else{
			return channelNumber;
		}

	}

	/**
	 * Returns null when the lookup throws.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}

	public static String getChannel(Context context){
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (ai == null || ai.metaData == null) {
			return "-1";
		} else {
			// Returns null when CHANNEL is absent or not stored as a string.
			return ai.metaData.getString("CHANNEL");
		}
	}


	/**
	 * Holds the matched zip entry name across calls. It is never cleared, so a name found earlier
	 * is reused when a later scan finds no match.
	 */
	private  static String ret;
	public static String getChannelId(Context context) {
		// A non-empty decrypted "referer" property takes precedence over the APK scan.
		String referer=getReferer(context);
		if (referer!=null){
			return referer;
		}
		final String  CHANNEL_KEY = "META-INF/mtchannel";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		Log.e("tag","sourceDir:"+sourceDir);
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first matching entry in the zip's own order wins.
				if (entryName.startsWith(CHANNEL_KEY)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String[] split;
		if (ret != null) {

			// For the entry "META-INF/mtchannel_abc_123", split[0] is 18 characters long, so the
			// substring starts at 19 and gives "abc_123". A name with no underscore, or only a
			// trailing one, splits into one part and yields "".
			split = ret.split("_");

			if (split != null && split.length >= 2) {
				channel = ret.substring(split[0].length() + 1);
				Log.e("tag","广告渠道："+channel);
				return ret.substring(split[0].length() + 1);
			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	private static  String channel;

	 /**
	  * Returns null when the asset cannot be read or the decrypted "referer" is empty.
	  */
	 private static String getReferer(Context context){

		Properties pro = new Properties();
		try {
			//1.获取打包的asset目录下的sdk.properties文件
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
		} catch (IOException e) {
			return null;
		}

		 String value = DecryptUtil.decrypt(pro.getProperty("referer", "").trim());
		 if (!TextUtils.isEmpty(value)){
			 return value;
		 }else return null;
	}

 	/**
 	 * Returns the raw, undecrypted "cs_swl" value: "" when the key is absent and null when the
 	 * asset cannot be opened.
 	 */
 	public static String getSwitchTip(Context context){

		Properties pro = new Properties();
		String swl=null;
		try {
			//1.获取打包的asset目录下的sdk.properties文件
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			//2.根据key获取value值
			 swl= pro.getProperty("cs_swl", "");
		} catch (IOException e) {
			Log.e("tag","找不到sdk.properties配置文件");
		}
		return swl;
	}

	/**
	 * Both version getters read from getPackageInfo, so they rely on that lookup succeeding.
	 */
	public static int getVersionCode(Context context) {
		PackageInfo pi = getPackageInfo(context);
		return pi.versionCode;
	}


	public static String getVersionName(Context context) {
		PackageInfo pi = getPackageInfo(context);
		return pi.versionName;
	}

}
