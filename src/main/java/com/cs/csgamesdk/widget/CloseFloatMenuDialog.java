/*
 * Confirms hiding the floating menu: the positive button hides it through FloatMenuManager, and
 * both buttons close the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.util.ResourceUtil;

public class CloseFloatMenuDialog extends BaseDialog {

    /**
     * 关闭
     */
    private Button mBtnPositive;
    private Button mBtnCancel;

    public CloseFloatMenuDialog(Context context) {
        super(context, 0.5714286f);
    }

    /**
     * Every click routed here closes the dialog; only the positive button's id also hides the
     * float menu, so cancel just closes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_closefloatmenu_positive")) {
            FloatMenuManager.getInstance().hideFloatMenu();
        }
        dismiss();
    }

    @Override
    protected void findViewById() {
        mBtnPositive = (Button) findViewById("btn_closefloatmenu_positive");
        mBtnCancel = (Button) findViewById("btn_closefloatmenu_cancel");
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Both buttons share this dialog's onClick, which tells them apart by resource id.
     */
    @Override
    protected void setListener() {
        mBtnPositive.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_close_floatbutton");
    }
}
