/*
 * Callback pair that reports SDK initialization success or failure, each with a code and message.
 */
package com.cs.master.callback;

/**
 * 初始化回调
 *
 */
public interface CSMasterInitCallBack {
	void onInitSucces(int code, String msg);
	void onInitFail(int code, String msg);
}
