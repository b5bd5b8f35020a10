/*
 * Dialog that shows the switch_account_dialog layout and closes when its one bound button is
 * tapped; processLogic does nothing.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.util.ResourceUtil;

public class SwitchAccountDialog extends BaseDialog {

    private Context mContext;
    private Button btn_mobilefindpwd_validatecode;

    public SwitchAccountDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        btn_mobilefindpwd_validatecode =(Button) findViewById("btn_mobilefindpwd_validatecode");
    }

    @Override
    protected void setListener() {
        btn_mobilefindpwd_validatecode.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("switch_account_dialog");
    }

    @Override
    public void onClick(View v) {
        // The id is looked up by name through ResourceUtil, the same name findViewById used, so
        // only that button dismisses the dialog.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_mobilefindpwd_validatecode")) {
            dismiss();
        }
    }

    @Override
    protected void processLogic() {

    }
}
