/*
 * Process-wide holder of device id, device name and OS version, created lazily and filled only
 * when buildDeviceInfo is called. getInstance keeps the context from its first call and ignores
 * contexts passed later. Until buildDeviceInfo runs, every getter returns null.
 */
package com.cs.master.entity;

import android.content.Context;
import android.text.TextUtils;

import com.cs.master.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 设备信息
 *
 */
public class CSMasterDeviceInfo {
	private String deviceId;
	private String device;
	private String os;
	private String osVersion;
	private Context context;
	private static Object[] lock = new Object[]{};
	private static CSMasterDeviceInfo deviceInfo;

	/**
	 * 单例模式
	 */
	public static CSMasterDeviceInfo getInstance(Context context){
		if(deviceInfo == null){
			synchronized(lock){
				deviceInfo = new CSMasterDeviceInfo(context);
			}
		}
		return deviceInfo;
	}

	/**
	 * 私有构造方法
	 */
	private CSMasterDeviceInfo(Context context){
		this.context = context;
	}

	/**
	 * 创建当前设备参数
	 */
	public CSMasterDeviceInfo buildDeviceInfo() {
		// Falls back to the device UUID when no IMEI is available.
		deviceId = DeviceUtil.getIMEI(context);
		if(TextUtils.isEmpty(deviceId)){
			deviceId = DeviceUtil.getDeviceUUID(context);
		}
		// Each part is cleaned by getString, so manufacturer "Xiaomi" with model "Mi 9" gives
		// "Xiaomi-Mi9".
		device = getString(DeviceUtil.getMobileManufacturer()) + "-" + getString(DeviceUtil.getMobileModel());
		os = "android";
		osVersion = DeviceUtil.getSystemVersionRelease();
		// Returns the shared instance, so chained calls reach the same object.
		return deviceInfo;
	}

	/**
	 * 替换空格回车等字符
	 */
	private String getString(String str){
		// Strips spaces, then URL-encodes the rest as UTF-8; an empty input or an encoding failure
		// yields "unknown".
		Pattern p = Pattern.compile("\\\\s*|\\t|\\r|\\n");
		Matcher m = p.matcher(str);
		String cleaned = m.replaceAll("");
		cleaned = cleaned.replaceAll(" ", "");
		String resultStr = "unknown";
		try {
			resultStr = URLEncoder.encode(cleaned,"utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		if(TextUtils.isEmpty(str)){
			resultStr = "unknown";
		}
		return resultStr;
	}

	public String getDevice() {
		return device;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOs() {
		return os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	@Override
	public String toString() {
		return "deviceId:" + deviceId + "\n" +
				"device:" + device + "\n" +
				"os:" + os + "\n" +
				"osVersion:" + osVersion;
	}



}
