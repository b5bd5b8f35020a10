/*
 * Shows the logged-in username and offers a switch-account action. Tapping the switch area clears
 * the session state held in CSGameSDK statics. In order, it notifies the registered listener of
 * logout, reports the game as offline and hides the floating menu. It then stops the sensor
 * helper, cancels the pending online-check runnable and dismisses the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SensorManagerHelper;

public class CSLoginSuccessDialog extends BaseDialog {

    private Context mContext;
    private String mUsername;
    private TextView tv_return_accounts;
    private TextView login_success_name;
    private ImageView cs_circle_imageview;
    private RelativeLayout cs_relativeLayout_switch_account;

    public CSLoginSuccessDialog(Context context, String username) {

        super(context);
        this.mContext = context;
        this.mUsername = username;
    }


    @Override
    protected void findViewById() {

        login_success_name = (TextView) findViewById("login_success_name");
        tv_return_accounts = (TextView) findViewById("tv_return_accounts");
        cs_circle_imageview = (ImageView) findViewById("cs_circle_imageview");
        cs_relativeLayout_switch_account = (RelativeLayout) findViewById("cs_relativeLayout_switch_account");

    }

    @Override
    protected void processLogic() {

        // mUsername comes from the constructor and is shown as given.
        login_success_name.setText(mUsername);

    }

    @Override
    protected void setListener() {

        cs_relativeLayout_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so the logout notice is skipped when none is
                // registered.
                if (CSGameSDK.listener != null) {
                    CSGameSDK.listener.onLogout();
                }
                //切换账号statistical(刷新游戏登出)
                CSGameSDK.defaultSDK().gameOnline(mContext, false);
                //隐藏浮球并且关闭
                FloatMenuManager.getInstance().hideFloatMenu();
                //停止传感器监听
                SensorManagerHelper.getInstance(getContext());
                // getInstance is called with this dialog's context just before the static stop
                // call.
                SensorManagerHelper.stop();
                //结束在线校验的轮询线程
                if (CSGameSDK.mainThreadCheckHandler != null) {
                    // removeCallbacks drops only pending posts of checkTimeRunnable; a run that
                    // has already started isn't interrupted.
                    CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
                }
                Log.e("tag", "切换账号");
                dismiss();
            }
        });
    }


    @Override
    protected void loadLayout() {

        setContentView("cs_login_success_dialog");

    }

    @Override
    public void onClick(View v) {

    }
}
