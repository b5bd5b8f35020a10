/*
 * A general tip dialog whose title, text, button labels, layout type and result callback all come
 * from initData before it is shown. processLogic copies these values into the views. Any type
 * other than 1 hides the button row and the cancel label, which leaves the close button. Submit
 * reports true to OnClickListenerCallBack, and cancel or close report false. Back presses are
 * swallowed.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 提示框
 */
public class CSShowTipsDialog extends BaseDialog {
    private Context mContext;
    private TextView tvTitle, tv_des;
    private TextView tv_submit, tv_cancle;
    private Button iv_close;
    private String title, des, btnCancleName, btnSubmitName, response;
    private String gameId;
    private OnClickListenerCallBack callBack;
    private View btn_ll;

    public CSShowTipsDialog(Context context) {
        super(context, 1.0f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        iv_close = (Button) findViewById("cs_tips_iv_close");
        tvTitle = (TextView) findViewById("tv_title");
        tv_des = (TextView) findViewById("tv_des");
        tv_submit = (TextView) findViewById("tv_submit");
        tv_cancle = (TextView) findViewById("tv_cancle");
        btn_ll = findViewById("btn_ll");
        //设置可以滑动
        tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The close path checks for a missing callback before calling it.
                if (callBack != null) {
                    callBack.onClickListener(false);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        //设置显示内容
        tvTitle.setText(title);
        tv_des.setText(des);
        tv_cancle.setText(btnCancleName);
        tv_submit.setText(btnSubmitName);
        // type defaults to 0, so if initData was never called the buttons are hidden.
        if (type != 1) {
            tv_des.setGravity(4);
            btn_ll.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        tv_submit.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_show_tips");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_submit")) {
            dismiss();
            // Submit reports true through the callback supplied to initData.
            callBack.onClickListener(true);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_cancle")) {
            dismiss();
            callBack.onClickListener(false);
        }
    }

    private int type;

    /**
     * btn1Name labels the cancel button and btn2Name labels the submit button.
     */
    public void initData(String title, String des, String btn1Name, String btn2Name, int type, OnClickListenerCallBack callBack) {
        this.title = title;
        this.des = des;
        this.btnCancleName = btn1Name;
        this.btnSubmitName = btn2Name;
        this.type = type;
        this.callBack = callBack;
    }

    public void addContent(String res) {
        this.response = res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the BACK key-down keeps the back button from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives true for submit and false for cancel or close.
     */
    public interface OnClickListenerCallBack {
        void onClickListener(Boolean cofig);
    }
}
