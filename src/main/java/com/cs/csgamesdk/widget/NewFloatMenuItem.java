/*
 * Floating-menu popup whose layout is chosen by side, RIGHT or LEFT, and whose four text entries
 * open SDK screens. The account and game entries start FloatButtonOptionsActivity with a
 * "float_menu_index" extra naming the tab to show, the hide entry opens a dialog for closing the
 * float menu, and the service entry opens CSServerActivity with type "kefu". findViewById must run
 * before setListener, because the listeners attach to the views it finds.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.ui.FloatButtonOptionsActivity;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.ResourceUtil;

public class NewFloatMenuItem extends BasePopupWindow
{
	/**
	 * Tab indexes sent as "float_menu_index"; RIGHT and LEFT are the direction values compared
	 * with mDirection in loadViewLayout.
	 */
	public static final int FLOAT_MENU_LAYOUT = 4;
	public static final int HIDE_ICON = 3;
	public static final int ACCOUNT_MANAGER = 0;
	public static final int GAME_SERVICE = 1;
	public static final int MORE_GAME = 2;
	public static final int RIGHT = 101;
	public static final int LEFT = 102;
	
	private TextView mTxtAccount;
	private TextView mTxtService;
	private TextView mTxtGame;
	private TextView mTxtHide;
	
	public NewFloatMenuItem(Context context, int direction, int width)
	{
		super(context, direction, width);
	}

	@Override
	public void onClick(View v)
	{
		
		Intent floatMenuOptions = new Intent(mContext, FloatButtonOptionsActivity.class);
		// NEW_TASK lets startActivity succeed when mContext is not an Activity.
		floatMenuOptions.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_account"))
		{
			floatMenuOptions.putExtra("float_menu_index", ACCOUNT_MANAGER);
		}
		else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_game"))
		{
			floatMenuOptions.putExtra("float_menu_index", MORE_GAME);
		}else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_hide")){
			CloseFloatMenuDialog dialog = new CloseFloatMenuDialog(mContext);
			dialog.show();
		}
		// Only the hide entry skips the activity start; service taps never reach onClick, because
		// their listener is replaced in setListener.
		if (v.getId() != ResourceUtil.getId(mContext, "txt_floatmenu_hide")){
			mContext.startActivity(floatMenuOptions);
		}
	}

	@Override
	public void loadViewLayout()
	{
		// A direction other than RIGHT or LEFT sets no content view here.
		if (mDirection == RIGHT)
		{
			setContentView("cs_floatmenu_right_item");
		}
		else if (mDirection == LEFT)
		{
			setContentView("cs_floatmenu_left_item");
		}
	}

	@Override
	public void findViewById()
	{
		mTxtAccount = (TextView)findViewById("txt_floatmenu_account");
		mTxtService = (TextView)findViewById("txt_floatmenu_service");
		mTxtGame = (TextView)findViewById("txt_floatmenu_game");
		mTxtHide = (TextView)findViewById("txt_floatmenu_hide");
	}

	@Override
	public void setListener()
	{
		mTxtAccount.setOnClickListener(this);
		mTxtService.setOnClickListener(this);
		mTxtGame.setOnClickListener(this);
		mTxtHide.setOnClickListener(this);
		// Replaces the listener set just above; a view keeps only its last OnClickListener, so
		// service taps land here and not in onClick.
		mTxtService.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CSServerActivity.class);
				intent.putExtra("type", "kefu");
				mContext.startActivity(intent);
			}
			
		});

	}

	@Override
	public void processLogic()
	{

	}

}
