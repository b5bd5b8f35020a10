/*
 * Collects device and channel details plus a message, then uploads them as a log record to the log
 * endpoint. getInstance always constructs a new object, gathering everything in the constructor,
 * and stores it in a static field that the next call overwrites. commit posts the record and then
 * ends the whole process once the request either returns or is cancelled. commitmsg posts the same
 * fields under another log name and leaves the process running.
 */
package com.cs.master.entity;

import android.content.Context;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 轨迹信息
 *
 */
public class CSMasterLogTrackInfo {

	/**
	 * Event name constants for the SDK entry points a log record can refer to.
	 */
	public static final String KEY_METHOD_INIT = "init";
	public static final String KEY_METHOD_LOGIN = "login";
	public static final String KEY_METHOD_SUBMIT = "submit";
	public static final String KEY_METHOD_EXIT = "exit";
	public static final String KEY_METHOD_PAY = "pay";
	public static final String KEY_METHOD_UNKNOWN_CRASH = "unknownCrash";

	private String referer;
	private String gameId;
	private String device_model;
	private String device_resolution;
	private String device_carrier;
	private String device_os;
	private String device_network;
	private String device_imei;
	private String content;
	private Context context;
	private String platform = "3";
	private String sdkver;
	private String gid;

	private static Object[] lock = new Object[]{};
	private static CSMasterLogTrackInfo logTrackInfo;

	/**
	 * 每次调用都创建新的实例
	 */
	public static CSMasterLogTrackInfo getInstance(Context context, CSMasterBaseSDK cSMasterBaseSDK, String eventString, String msg, ArrayList<Object> variable){
		logTrackInfo = new CSMasterLogTrackInfo(context, cSMasterBaseSDK, eventString, msg, variable);
		return logTrackInfo;
	}

	/**
	 * 私有构造方法
	 */
	private CSMasterLogTrackInfo(Context context, CSMasterBaseSDK cSMasterBaseSDK, String eventString, String msg, ArrayList<Object> variable){
		this.context = context;
		referer = cSMasterBaseSDK.getChannelName();
		gameId = ConfigUtil.getAppgameAppId(context);
		device_model = DevicesUtil.getPhoneModel();
		device_resolution = DevicesUtil.getDisplay(context);
		int carrierType = DevicesUtil.getCarrierType(context);
		// Unlike the activation entity, an unrecognised carrier code leaves device_carrier null
		// here.
		switch (carrierType) {
		case 1:
			device_carrier = "移动";
			break;
		case 2:
			device_carrier = "联通";
			break;
		case 3:
			device_carrier = "电信";
			break;
		default:
			break;
		}
		device_network = DevicesUtil.buildNetworkState(context);
		// Any exception while reading the IMEI records the fixed text XXXX instead; an empty IMEI
		// is kept as it is.
		try {
			device_imei = DevicesUtil.getIMEI(context);
		} catch (Exception e) {
			device_imei = "XXXX";
		}
		device_os = DevicesUtil.getSysVersion();
		content = buildErrMsg(msg, variable);
	}

	/**
	 * 构建错误信息
	 */
	private String buildErrMsg(String msg, ArrayList<Object> variable){
		// With no extra values the message is returned unchanged; otherwise each value's text is
		// appended after a tab, so msg "err" with values 1 and "a" gives err, tab, 1, tab, a.
		if(variable == null || variable.size() == 0){
			return msg;
		}
		StringBuilder msgBuilder = new StringBuilder();
		msgBuilder.append(msg);
		for(Object value : variable){
			msgBuilder.append("\t");
			msgBuilder.append(value.toString());
		}
		return msgBuilder.toString();
	}

	/**
	 * 创建可以上传的轨迹参数
	 */
	public Map<String, Object> buildLogParams() {

		// Each key wraps a field name as field#[name]; the game id goes under the gid field.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("field#[gid]", gameId);
		params.put("name", "sdk_log");
		params.put("field#[referer]", referer);
		params.put("field#[device_imei]", device_imei);
		params.put("field#[device_model]", device_model);
		params.put("field#[device_resolution]", device_resolution);
		params.put("field#[device_os]", device_os);
		params.put("field#[device_carrier]", device_carrier);
		params.put("field#[device_network]", device_network);
		params.put("field#[platform]", platform);
		params.put("field#[content]", content);
		params.put("return_json", "1");
		Log.e("tag","上传日志信息："+params.toString());
		return params;
	}

	/**
	 * 提交日志
	 */
	public void commit(){
		try {
			// The exit runs inside the async callbacks, so the process ends only after the request
			// returns or is cancelled; if the request cannot be started, the error is only logged
			// and the process keeps running.
			CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_COMMIT_LOG, buildLogParams(), new CSMasterHttpCallBack() {

				@Override
				public void onResponse(String response) {
					//强制关闭程序
					System.exit(0);
					Log.e("tag","提交日志成功:"+response);
				}

				@Override
				public void onCancel() {
					//强制关闭程序
					System.exit(0);
					Log.e("tag","提交日志失败");
				}
			});
		} catch (Exception e) {
			Log.e("tag","请求日志提交接口报错"+e.toString());
		}
	}

	/**
	 * 提交日志
	 */
	public void commitmsg(){
		try {
			Map<String, Object> stringObjectMap = buildLogParams();
			// Reuses buildLogParams and replaces only the name, so both log kinds carry the same
			// fields.
			stringObjectMap.put("name", "yyb_log");
			CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_COMMIT_LOG, stringObjectMap, new CSMasterHttpCallBack() {

				@Override
				public void onResponse(String response) {
					Log.e("tag","提交日志成功:"+response);
				}

				@Override
				public void onCancel() {
					Log.e("tag","提交日志失败");
				}
			});
		} catch (Exception e) {
			Log.e("tag","请求日志提交接口报错"+e.toString());
		}
	}
}
