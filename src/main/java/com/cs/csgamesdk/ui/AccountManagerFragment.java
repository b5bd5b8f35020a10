/*
 * Routes the clicks on its three views through one onClick, which tells them apart by resolving
 * each id name at run time. Logout goes through CSGameSDK, which is given a callback. That
 * callback tells the game's listener and closes the host activity. Phone binding and password
 * change each open their own dialog over the activity.
 */
package com.cs.csgamesdk.ui;

import android.view.View;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BindPhoneDialog;
import com.cs.csgamesdk.widget.ModifyPasswordDialog;

/**
 * Account page of the float menu: log out, bind a phone, change the password.
 */
public class AccountManagerFragment extends BaseFragment {

    /**
     * Handed to CSGameSDK.logout. The implementation in onClick is what runs when the SDK reports
     * that the logout is done.
     */
    public interface AccountManagerListener {
        void onLogoutListener();
    }

    private View mBtnLogout;
    private View mRlayoutBindPhone;
    private View mRlayoutModifyPassword;

    @Override
    public void onClick(View v) {
        // The SDK's ids are looked up by name through ResourceUtil, so they are compared as ints
        // here rather than as R constants.
        if (v.getId() == ResourceUtil.getId(getActivity(), "btn_accountmanager_loginout")) {
            CSGameSDK.defaultSDK().logout(getActivity(), new AccountManagerListener() {
                @Override
                public void onLogoutListener() {
                    // The game may never have set a listener, so the null check stops the logout
                    // callback from throwing.
                    if (CSGameSDK.listener != null) {
                        CSGameSDK.listener.onLogout();
                    }
                    getActivity().finish();
                }
            });
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_accountmanager_bindphone")) {
            // Only a FloatButtonOptionsActivity host can report the bound state. In any other host
            // the bind dialog always opens.
            if (getActivity() instanceof FloatButtonOptionsActivity
                    && ((FloatButtonOptionsActivity) getActivity()).getIsBindPhone()) {
                CommonUtil.showMessage(getActivity(), "已绑定手机号码");
            } else {
                new BindPhoneDialog(getActivity()).show();
            }
        } else if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_accountmanager_modifypassword")) {
            new ModifyPasswordDialog(getActivity()).show();
        }
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fragment_account_manager");
    }

    @Override
    protected void findViewById() {
        mBtnLogout = findViewById("btn_accountmanager_loginout");
        mRlayoutBindPhone = findViewById("rlayout_accountmanager_bindphone");
        mRlayoutModifyPassword = findViewById("rlayout_accountmanager_modifypassword");
    }

    @Override
    protected void setListener() {
        // The same fragment listens on all three views, so a new view needs both a listener here
        // and a branch in onClick.
        mBtnLogout.setOnClickListener(this);
        mRlayoutBindPhone.setOnClickListener(this);
        mRlayoutModifyPassword.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }
}
