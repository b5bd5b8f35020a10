package com.cs.csgamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

/**
 * Template for the user-centre dialogs opened from the float icon: onCreate calls loadLayout,
 * findViewById, processLogic and setListener in that order. Cancelling one of them closes the
 * user centre and brings the float icon back unless the user switched it off.
 */
public abstract class BaseFloatDialog extends Dialog {

    public BaseFloatDialog(Context context) {
        // The style is looked up by name, so the host app's resources must contain MyDialogStyle.
        super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and any content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        // Unlike BaseActivity, processLogic runs before setListener, so listeners are attached
        // after the views are filled.
        processLogic();
        setListener();
        // Sized after the layout is set: full screen with a transparent background, so only the
        // layout's own panel shows.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void cancel() {
        dismiss();
        CSGameSDK.isCSFloatDialogShowing = false;
        // The preference defaults to true, so the icon returns unless is_open_float_menu was
        // stored as false.
        if ((Boolean) SharedPreferenceUtil.getPreference(getContext(), "is_open_float_menu", true)) {
            FloatMenuManager.getInstance().showFloatMenu(getContext());
        }
    }

    public void setContentView(String layoutName) {
        super.setContentView(ResourceUtil.getLayoutId(getContext(), layoutName));
    }

    public View findViewById(String idName) {
        return super.findViewById(ResourceUtil.getId(getContext(), idName));
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();
}
