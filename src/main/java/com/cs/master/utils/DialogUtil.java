/*
 * Shows and dismisses the SDK's dialogs, keeping in a static field the last Activity a progress
 * dialog was shown on so that dismiss can skip work once that Activity is finishing.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	private static Activity activity;
	
	/**
	 * The dialog is always returned, but it is shown only when context is an Activity that is not
	 * finishing; otherwise the stored activity is left unchanged.
	 */
	public static ProgressDialog showProgress(Context context, String msg,DialogInterface.OnDismissListener dismiss) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(msg);
		pd.setOnDismissListener(dismiss);
		pd.setCancelable(false);
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()) {
				activity = ((Activity) context);
				pd.show();
			}
		}
		return pd;
	}
	
	
	public static void dismiss(Dialog dialog) {
		// The check uses the last recorded Activity, not the dialog's own, and does nothing if
		// showProgress never showed a dialog.
		if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
		}
	}
	
	
	public static Dialog showNetErrorDialog(Context context, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("网络连接失败,请检查连接后重试");
		builder.setPositiveButton("确定", onClickListener);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
