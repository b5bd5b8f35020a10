/*
 * Sends an enter-data statistics map to the server in one of two ways. doRequest() posts it
 * directly to the enter-data URL. doEnterDataRequest() posts it through the login task to the
 * switch URL with the "/api/tj.php" path. In both, the map comes from the channel's build() at
 * call time, and the callbacks only log the result or the cancellation.
 */
package com.cs.master.entity.collect;

import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.http.CSMasterLoginAsyTask;

/**
 * 功能 统计活跃数据task
 */
public class CSMasterEnterDataTask {
    private CSMasterAsyTask task;

    public void doRequest(CSMasterEnterDataChannel csMasterEnterDataChannel) {
        task = CSMasterAsyTask.newInstance();
        CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ENTER_DATA,
                csMasterEnterDataChannel.build(), new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("tag", "统计数据成功：" + result);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("tag", "统计数据失败");
                    }
                });
    }

    /**
     * Each call returns a new instance with no shared state.
     */
    public static CSMasterEnterDataTask newInstance() {
        return new CSMasterEnterDataTask();
    }

    public void doEnterDataRequest(CSMasterEnterDataChannel channel) {
        Log.e("tag", "中转服活跃");
        task = CSMasterAsyTask.newInstance();
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, channel.build(),
                "/api/tj.php", new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("tag", "统计数据成功：" + result);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("tag", "统计数据失败");
                    }
                });
    }
}
