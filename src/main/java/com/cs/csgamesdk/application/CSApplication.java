/*
 * Runs once at process start. It stores the Application in a public static field. Unless the
 * manifest flag read through AppUtil.getMetaValue2 is true, it also initialises OaIdUtils and
 * requests its identifier, which is only logged in the callback. Finally it reads the channel from
 * CSGameSDK and passes it to three SDK utility initialisers.
 */
package com.cs.csgamesdk.application;

import android.app.Application;
import android.util.Log;

import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.GDTSDKUtil;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;

public class CSApplication extends Application {

    public static Application application;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the static is already set by the time any of the later calls run.
        application = this;
        //判断是否是taptap渠道
        boolean is_taptap_channel = AppUtil.getMetaValue2(this,"csgame_isTapTap_channel");
        Log.e("CSApplication","当前渠道是否taptap:"+is_taptap_channel);
        if (!is_taptap_channel){
            OaIdUtils.initApplication(this);
            OaIdUtils.initOAID(this, new OaIdUtils.CSOAIDCallBack() {
                @Override
                public void getOAIDSuccess(String oaid) {
                    Log.e("CSApplication", "OAID:"+oaid);
                }
            });
        }
        Log.e("stat", "channel:"+ CSGameSDK.defaultSDK().getChannel(this));
        GDTSDKUtil.init(this, CSGameSDK.defaultSDK().getChannel(this));
        GismSDKUtil.init(this, CSGameSDK.defaultSDK().getChannel(this));
        BaiduDataUtils.initBaiduSdk(this, CSGameSDK.defaultSDK().getChannel(this));
    }

}
