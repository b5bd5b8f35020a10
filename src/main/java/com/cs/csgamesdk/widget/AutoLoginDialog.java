/*
 * Shows the last account's name with a four-dot progress animation, then hands off to LoginDialog.
 * processLogic starts a background thread that posts a rising counter to the handler every 250 ms.
 * The handler runs on the thread that created the dialog and checks one radio button per tick.
 * When the counter reaches PROGRESS_COUNT, it dismisses this dialog and opens LoginDialog with
 * auto-login on; the cancel button opens it with auto-login off instead. The mCancel flag, set
 * through dismiss, ends both the thread loop and the handling of queued messages.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.ResourceUtil;

public class AutoLoginDialog extends BaseDialog {
    /**
     * At 250 ms per tick, counter 12 is posted about 3 seconds after start, which is when the
     * handoff happens.
     */
    public static final int PROGRESS_COUNT = 12;
    private Button mBtnCancel;
    private TextView mTxtUserName;
    private TextView mTxtTitle;
    private RadioGroup mRgpProgress;
    private int[] mRbtnId;
    /**
     * Set once through dismiss. After that the progress thread leaves its loop, and the handler
     * ignores messages already queued.
     */
    private boolean mCancel;
    private Account mLastLoginAccount;
    private CSCallback<LoginResponse> mCallback;

    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    public AutoLoginDialog(Context context) {
        // This scale feeds BaseDialog's orientation-based sizing.
        super(context, 0.71428573f);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getId(getContext(), "btn_autologin_cancel")){
            dismiss();
            // dismiss runs first and sets mCancel, so the progress thread can no longer also open
            // an auto-login LoginDialog after the user cancels.
            accessLoginDialog(false);
        }
    }

    public void setLastLoginAccount(Account lastLoginAccount) {
        mLastLoginAccount = lastLoginAccount;
    }

    @Override
    public void dismiss() {
        // Stopping the counter here covers every way the dialog closes, including the handler's
        // own dismiss at the end of the progress.
        stopProgress();
        super.dismiss();
    }

    private void accessLoginDialog(boolean autoLogin){
        LoginDialog dialog = new LoginDialog(getContext());
        dialog.setIsAutoLogin(autoLogin);
        dialog.setCallback(mCallback);
        dialog.setLastLoginAccount(mLastLoginAccount);
        dialog.show();
    }

    @Override
    protected void findViewById() {
        mTxtTitle = (TextView) findViewById("txt_autologin_title");
        mTxtUserName = (TextView) findViewById("txt_autologin_username");
        mRgpProgress = (RadioGroup) findViewById("rgp_autologin_progress");
        mBtnCancel = (Button) findViewById("btn_autologin_cancel");
    }

    @Override
    protected void processLogic() {
        mRbtnId = new int[]{
                ResourceUtil.getId(getContext(),"radio0"),
                ResourceUtil.getId(getContext(),"radio1"),
                ResourceUtil.getId(getContext(),"radio2"),
                ResourceUtil.getId(getContext(),"radio3")
        };
        if(mLastLoginAccount != null){
            mTxtUserName.setText(mLastLoginAccount.getUserName());
        }
        startProgress();
    }

    private void startProgress() {
        new Thread(new ProgressRunnable()).start();
    }

    private void stopProgress(){
        mCancel = true;
    }

    @Override
    protected void setListener() {
        mBtnCancel.setOnClickListener(this);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mCancel) {
                return;
            }
            // The counter modulo 4 picks the lit dot, e.g. counter 6 checks radio2.
            mRgpProgress.check(mRbtnId[msg.arg1 % mRbtnId.length]);
            // 进度结束后关闭本窗口并打开登录窗口
            if (msg.arg1 >= PROGRESS_COUNT) {
                // dismiss sets mCancel before LoginDialog is created, so later messages are
                // dropped and LoginDialog opens only once.
                dismiss();
                accessLoginDialog(true);
            }
        }
    };

    private class ProgressRunnable implements Runnable{
        /**
         * The counter starts at 0, and its first message is sent before the first sleep.
         */
        int number = 0;
        @Override
        public void run() {
            while (!mCancel) {
                Message message = new Message();
                message.what = 100;
                message.arg1 = number;
                handler.sendMessage(message);
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                number++;
            }
        }
    }
    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_login_autologin");
    }
}
