/*
 * Small loading dialog showing one line of text, "正在加载..." unless changed. setProgressDialogTitle
 * needs findViewById to have run first, and processLogic sets the text back to the default.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ProgressDialog extends BaseDialog
{
	private TextView mTxtProgressDialog;
	private String mDialogContent = "正在加载...";

	public ProgressDialog(Context context)
	{
		super(context, 0.17142858f, "CSNotAnimationDialogStyle");
	}
	
	public void setProgressDialogTitle(String title){
		// Throws if called before findViewById sets mTxtProgressDialog, and a later processLogic
		// overwrites the title with mDialogContent.
		mTxtProgressDialog.setText(title);
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void findViewById()
	{
		mTxtProgressDialog = (TextView)findViewById("txt_progress_dialog");
	}

	@Override
	protected void setListener()
	{

	}

	@Override
	protected void processLogic()
	{
		mTxtProgressDialog.setText(mDialogContent);
	}

	@Override
	protected void loadLayout()
	{
		setContentView("cs_dialog_progress");
	}

}
