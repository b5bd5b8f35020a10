/*
 * Partial DataCallback that shows the given HttpProgress on start and dismisses it on finish or
 * failure, leaving onSuccess empty for subclasses to override. A null progress turns every one of
 * these into a no-op.
 */
package com.cs.csgamesdk.http.work;

import com.cs.csgamesdk.http.progress.HttpProgress;

import org.apache.http.Header;

/**
 * 说明：带等待框的接口,处理父类的逻辑
 * 
 */
public abstract class ProgressDataCallback<T> implements DataCallback<T> {
	private HttpProgress mProgress;

	public ProgressDataCallback(HttpProgress progress) {
		mProgress = progress;
	}

	@Override
	public void onStart() {
		if (mProgress != null) {
			mProgress.show();
		}
	}

	@Override
	public void onFinish() {
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, T t) {
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String resultMsgFromServer, Exception t) {
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}
}
