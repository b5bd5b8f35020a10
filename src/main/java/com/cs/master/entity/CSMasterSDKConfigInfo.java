/*
 * Serializable game configuration: an error code, a game name, a debug flag that defaults to
 * false, and a string map of SDK settings filled through put.
 */
package com.cs.master.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏配置
 *
 */
public class CSMasterSDKConfigInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int errorCode;
	private String gameName;
	private Map<String, String> sdkConfigMap = new HashMap<String, String>();
	private boolean proDebug = false;//是否是正式版的debug模式

	/**
	 * A repeated key replaces the earlier value.
	 */
	public void put(String key, String value) {
		sdkConfigMap.put(key, value);
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setProDebug(boolean proDebug) {
		this.proDebug = proDebug;
	}


	public int getErrorCode() {
		return errorCode;
	}

	public String getGameName() {
		return gameName;
	}

	/**
	 * Returns the live map, so changes the caller makes alter this object's settings.
	 */
	public Map<String, String> getSdkConfigMap() {
		return sdkConfigMap;
	}

	public boolean isProDebug() {
		return proDebug;
	}

}
