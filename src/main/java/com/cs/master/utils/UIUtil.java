/*
 * Shows a blocking quit confirmation and routes its two buttons to the CSMasterQuitCallBack.
 */
package com.cs.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cs.master.callback.CSMasterQuitCallBack;

public class UIUtil {

    /**
     * The SDK's own quit prompt, for channels without a quit screen.
     */
    public static void showDefaultQuit(Context context, final CSMasterQuitCallBack callBack) {
        // The context has to be an Activity, because an application context cannot host the
        // dialog's window.
        new AlertDialog.Builder(context)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.quit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                })
                .show();
    }
}
