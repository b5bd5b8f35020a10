/*
 * Prompts the user to bind a phone, sized at 0.9 through BaseDialog. Each of the three buttons
 * ends with exactly one call to closeListener.onWindowClose. Close and "don't remind" call it
 * right away. Confirm calls it once the CSBindMobileDialog it opens is dismissed.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.BaseDialog;
import com.cs.csgamesdk.widget.LoginDialog;

public class CSBindMobileNoticeDialog extends BaseDialog {

    private Context mContext;
    /**
     * Called with no null check on every exit path, so callers must pass a listener.
     */
    private LoginDialog.OnWindowCloseListener closeListener;
    private Button btn_close_float_confirm,btn_close_float_not_notice;

    private ImageView cs_imageview_close;

    public CSBindMobileNoticeDialog(Context context, LoginDialog.OnWindowCloseListener listener) {
        super(context,0.9f);
        mContext = context;
        closeListener = listener;
    }

    @Override
    protected void findViewById() {
        cs_imageview_close = (ImageView)findViewById("cs_imageview_close");
        btn_close_float_confirm = (Button)findViewById("btn_close_float_confirm");
        btn_close_float_not_notice = (Button)findViewById("btn_close_float_not_notice");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                closeListener.onWindowClose();
            }
        });
        btn_close_float_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                CSBindMobileDialog bindMobileDialog = new CSBindMobileDialog(mContext,"");
                // Any dismiss of the bind dialog reports the close, including its close button
                // (its cancel calls dismiss) and its own dismiss after a successful bind.
                bindMobileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeListener.onWindowClose();
                    }
                });
                bindMobileDialog.show();
            }
        });
        //不再提示
        btn_close_float_not_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving false under is_show_bind_mobile_notice records the user's choice to not
                // see this prompt again.
                SharedPreferenceUtil.savePreference(mContext, "is_show_bind_mobile_notice", false);
                dismiss();
                closeListener.onWindowClose();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_bind_mobile_notice");
    }

    @Override
    public void onClick(View v) {

    }

}
