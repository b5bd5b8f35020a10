/*
 * Shared constants: a version string, a broadcast action, storage and file keys, and request keys
 * such as the referer parameter name.
 */
package com.cs.master.contacts;

/**
 * 框架变量
 *
 */
public class Constant {

	public static final String SDK_VERSION = "1.1.17";
	public static final String CS_MASTER_BROADCAST = "com.cs.finish.payactivity.broadcast";
	public static final String PAY_MSG = "msg";
	/**
	 * Unlike the other members this is a mutable static flag, so any code can change it at
	 * runtime.
	 */
	public static Boolean isDebug = false;
	public static final String LOGIN_COOKIE = "login_verify";
	public static final String CSUNIQUEID = "CSUNIQUEID";
	public static final String CSUNIQUEIDFILE = ".csunique";
	public static final String INITING = "initing";
	public static final String KEY_ORDER_ID = "key_order_id";
	public static final String REFERER= "referer";

}
