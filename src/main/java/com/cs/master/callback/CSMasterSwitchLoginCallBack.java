package com.cs.master.callback;

/**
 * Result of the switch-login page: 1 on success, 2 on failure.
 */
public interface CSMasterSwitchLoginCallBack {

    void onSwitchLogin(int code);
}
