/*
 * Confirmation dialog shown before hiding the float menu, built by passing 0.9f to BaseDialog. The
 * close icon and the confirm button only dismiss it. The not-notice button also stores false under
 * is_show_close_float_menu_prompt and the current time in milliseconds, so other code can suppress
 * or time the prompt.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.BaseDialog;

public class CSCloseFloatMenuDialog extends BaseDialog{

	private Context mContext;
	private ImageView cs_imageview_close;
	private Button btn_close_float_confirm;
	private Button btn_close_float_not_notice;
	public CSCloseFloatMenuDialog(Context context) {
		super(context,0.9f);
		this.mContext = context;
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_close_float_menu");
	}

	@Override
	protected void findViewById() {
		cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
		btn_close_float_confirm = (Button) findViewById("btn_close_float_confirm");
		btn_close_float_not_notice = (Button) findViewById("btn_close_float_not_notice");
	}

	@Override
	protected void setListener() {
		cs_imageview_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btn_close_float_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btn_close_float_not_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code reading these values must use the key spellings exactly as written here,
				// including close_float_mentu_prompt_time.
				SharedPreferenceUtil.savePreference(mContext, "is_show_close_float_menu_prompt",false);
				SharedPreferenceUtil.savePreference(mContext, "close_float_mentu_prompt_time", System.currentTimeMillis());
				dismiss();
			}
		});
		
	}

	@Override
	protected void processLogic() {
		
	}

	/**
	 * The dialog-level onClick is empty; every click goes through the per-view listeners set in
	 * setListener.
	 */
	@Override
	public void onClick(View v) {
		
		
	}

}
