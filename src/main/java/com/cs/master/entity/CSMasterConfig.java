/*
 * Holds caller-set orientation, accreditation and debug options. The debug flag is read and
 * written through the static CSMasterHttp.isDebug, so it is shared by every instance rather than
 * kept per object.
 */
package com.cs.master.entity;

import android.util.Log;

import com.cs.master.http.CSMasterHttp;

import java.io.Serializable;

/**
 * SDK 用户可设置的参数
 *
 */
public class CSMasterConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean isLandscape;// 显示模式 true 横屏 false 竖屏
	private boolean isDebug;//是否打印log
	private boolean openAccredit = true;//是否打开提权


	public void setOpenAccredit(boolean openAccredit) {
		this.openAccredit = openAccredit;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	/**
	 * Returns the static HTTP debug flag, not the instance field, and logs it on each call.
	 */
	public boolean isDebug() {
		Log.e("tag","返回debug:"+CSMasterHttp.isDebug);
		return CSMasterHttp.isDebug;
	}

	public void setDebug(boolean debug){
		this.isDebug=debug;
		CSMasterHttp.isDebug=debug;
	}

	public boolean isLandscape() {
		return isLandscape;
	}
	public boolean isOpenAccredit(){
		return openAccredit;
	}
	@Override
	public String toString() {
		// Reports the static debug flag too, so the text matches what isDebug returns.
		return "显示模式:" + (isLandscape ? "横屏" : "竖屏") + " isDebug:"
				+ CSMasterHttp.isDebug + " openAccredit:"+openAccredit;
	}

}
