/*
 * Callback that receives a single boolean result from a permission request.
 */
package com.cs.master.callback;

/**
 * 权限申请
 *
 */
public interface CSMasterPermissionCallBack {
    void requestPerMissionConfig(boolean isResult);
}
