/*
 * Shows a non-cancelable bulletin dialog built from a JSON string with a message, a button action
 * and link, and an auto-close delay in seconds. The constructor parses the fields, and
 * processLogic starts a ButtonTimer on the OK button and fills in the text. The close icon and the
 * OK button both dismiss the dialog and then call the window-close listener. A "link" action also
 * opens the link, with game id and username appended, in an external app.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ButtonTimer;
import com.cs.csgamesdk.util.OnSingleClickListener;

import org.json.JSONObject;

public class CSBulletinDialog extends BaseDialog {

    private ImageView iv_close;

    private TextView tv_content;

    private Button bt_ok;

    private ButtonTimer timer;
    private String notiCont;
    private String buttonAction;
    private String buttonLink;
    private String autoCloseSecond;

    private LoginDialog.OnWindowCloseListener windowCloseListener;

    public CSBulletinDialog(Context context, boolean matchParent) {
        super(context, matchParent);
    }

    public CSBulletinDialog(Context context, String data, LoginDialog.OnWindowCloseListener windowCloseListener) {
        super(context, 0.9f);
        this.windowCloseListener = windowCloseListener;
        // Because the dialog is not cancelable, the back key does not dismiss it; only the close
        // icon or the OK button does.
        setCancelable(false);
        try {
            // getString throws on the first missing key, so that field and every field parsed
            // after it stay null. The exception is only printed, and the dialog is still built
            // using defaults.
            JSONObject jsonObject = new JSONObject(data);
            notiCont = jsonObject.getString("message");
            buttonAction = jsonObject.getString("buttonAction");
            buttonLink = jsonObject.getString("buttonLink");
            autoCloseSecond = jsonObject.getString("autoCloseSecond");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_bulletin");
    }

    @Override
    protected void findViewById() {
        tv_content = (TextView) findViewById("tv_content");
        bt_ok = (Button) findViewById("bt_ok");

        iv_close = (ImageView) findViewById("iv_close");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and the listener is notified afterwards, the same
                // order the OK button uses.
                dismiss();
                windowCloseListener.onWindowClose();
            }
        });
    }

    @Override
    protected void processLogic() {
        // The default is 5 seconds. A value such as "3" becomes 3, which is passed to the timer as
        // 3000 ms. This relies on bt_ok already having been found in findViewById.
        int time = 5;
        if (!TextUtils.isEmpty(autoCloseSecond)) {
            time = Integer.parseInt(autoCloseSecond);
        }

        // This guard keeps a repeated processLogic call from starting a second timer on the same
        // button.
        if (null == timer) {
            timer = new ButtonTimer(time * 1000, 1000L, bt_ok); // 设置定时器 -- 参数: 过期总时长 时间间隔（按钮刷新间隔）
            timer.start(); // 启动定时器
        }


        if (!TextUtils.isEmpty(notiCont)) {
            tv_content.setText(notiCont);
        }
    }

    @Override
    protected void setListener() {
        bt_ok.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if ("link".equals(buttonAction) && !TextUtils.isEmpty(buttonLink)) {
                    if (!TextUtils.isEmpty(buttonLink)) {
                        // Example: a link without '?' gets "?game_id=<id>&username=<name>"
                        // appended, while a link that already has a query gets the same pairs
                        // joined with '&'.
                        if (!buttonLink.contains("?")) {
                            buttonLink = buttonLink + "?game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + CSGameSDK.userName;
                        } else {
                            buttonLink = buttonLink + "&game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + CSGameSDK.userName;
                        }
                    }
                    // The dialog is dismissed before the link is launched, and the listener is
                    // told only after that.
                    CSBulletinDialog.this.dismiss();
                    openSystemBrowser(getContext(), buttonLink);
                    windowCloseListener.onWindowClose();
                } else {
                    CSBulletinDialog.this.dismiss();
                    windowCloseListener.onWindowClose();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Fires an ACTION_VIEW intent for the parsed URI from the given context, so the system chooses
     * the app that handles the link.
     */
    private void openSystemBrowser(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        mContext.startActivity(intent);

    }

}
