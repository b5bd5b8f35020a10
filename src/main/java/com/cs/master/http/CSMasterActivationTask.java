/*
 * Posts the activation parameters built from a CSMasterActivationInfo to the activation URL and
 * reports only the outcome. The reply body is not passed on, and both success and failure hand
 * null to the caller's callback.
 */
package com.cs.master.http;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterActivationInfo;

import java.util.Map;

public class CSMasterActivationTask {

	private CSMasterAsyTask task;
	
	public void doRequest(CSMasterActivationInfo channel , boolean isLogin  , final CSMasterCallBack<CSMasterActivationInfo> callBack) {
        task = CSMasterAsyTask.newInstance();
        Map<String , Object> params = channel.buildParams(isLogin);
        // Any HTTP 200 reply counts as success, whatever its body holds; onCancel covers
        // cancellation and running out of retries.
        CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ACTIVE_GAME, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(null);
            }

            @Override
            public void onCancel() {
                callBack.onFailed(null);
            }
        });
    }

	public static CSMasterActivationTask newInstance() {
		return new CSMasterActivationTask();
	}
}
