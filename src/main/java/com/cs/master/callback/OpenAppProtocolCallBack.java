/*
 * Callback for the user's agreement to or refusal of the protocol, each with a string code and
 * message.
 */
package com.cs.master.callback;

/**
 * 用户同意应用启用应用分发协议回调
 *
 */
public interface OpenAppProtocolCallBack {
    void agreeSuccess(String code, String msg);

    void rejectError(String code, String msg);
}
