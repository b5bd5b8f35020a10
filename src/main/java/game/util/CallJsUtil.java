/*
 * Pushes native events to the JS side by building script strings and posting each call onto
 * JSBridge.m_Handler, where the task hands the script to ConchJNI.RunJS. The shared flag
 * GameUtils.clientRunning gates this traffic: switchAccountBack, backLoginView and javaFresh clear
 * it, and battery and focus updates are dropped while it is false. Arguments are spliced inside
 * single-quoted JS literals, so they arrive in JS as strings.
 */
package game.util;

import android.util.Log;

import demo.JSBridge;

import eldetia.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

import lanvoMex.SDKManager;

public class CallJsUtil {

	//切换账号返回
	public static void switchAccountBack(final String success){
        GameUtils.clientRunning = false;
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS("SDKManager.switchAccountBack('"+success+"')");
            }
        });
	}

	//电量获取
	public static void powerChange(final int curr, final int total){
		// Example: level 57 of scale 100 reaches JS as the single string '57,100', not as two
		// numbers.
		if(GameUtils.clientRunning){
			JSBridge.m_Handler.post(new Runnable() {
				@Override
				public void run() {
					ConchJNI.RunJS("JsJavaInterface.onReceivePower('"+curr+","+total+"')");
				}
			});
		}
	}
    
    //失联或踢人返回登陆
	public static void backLoginView(){
		GameUtils.clientRunning = false;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ConchJNI.RunJS("JsJavaInterface.backLoginView()");

			}
		});
	}
	
    //原生刷新请求
    public static void javaFresh() {
        GameUtils.clientRunning = false;
        // The flag is cleared before the network check, so a failed check still leaves the client
        // marked as not running, and no reload is queued.
        if(!SDKManager.checkNet()){
            return;
        }
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                ConchJNI.RunJS("window.location.reload()");
            }
        });
    }
    
    //焦点变化
    public static void onWindowFocusChanged(final boolean focus){
		if(!GameUtils.clientRunning)return;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
                Log.i("test", "sdk 窗口焦点改变" + focus);
                JSONObject jb = new JSONObject();
                try {
                    jb.put("focus",focus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ConchJNI.RunJS("JsJavaInterface.onWindowFocusChanged('"+jb.toString()+"')");

			}
		});
    }


    //登陆返回
	public static void loginBack(final String value){
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
                ConchJNI.RunJS("SDKManager.loginBack('"+value+"')");

			}
		});
	}

    //关闭协议
	public static void toCloseWB(){
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
                ConchJNI.RunJS("JsJavaInterface.closeProtoWebView()");
			}
		});
	}

}
