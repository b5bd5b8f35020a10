/*
 * Feedback form that shows the current account and lets the player pick a type from a drop-down
 * popup. It checks that type, role info, contact and content are all filled, then posts them with
 * the game id and the stored user name to the feedback endpoint. Any response is handled the same
 * way: a thank-you toast, and the float dialog reopens in place of this one. The title-bar back
 * button leads to the float dialog too.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.SelectFeedbackTypePopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏建议反馈
 *
 */
public class CSFeedbackDialog extends BaseFloatDialog {

	private ImageView cs_imageview_close;
	private Context mContext;
	private RelativeLayout relativeLayout_titlebar_back;
	private TextView cs_feedback_username;
	private ImageView img_questionfindpwd_questionoptions;
	private RelativeLayout cs_feedback_rela_type;
	private TextView cs_tv_feedback_type;
	private Button btn_realname_submit;
	private EditText et_realname_idcard;
	private EditText cs_et_feedback_lianxi_fangshi;
	private EditText cs_dt_feedback_content;

	public CSFeedbackDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_feedback_dialog");
	}

	@Override
	protected void findViewById() {
		cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
		relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
		cs_feedback_username = (TextView) findViewById("cs_feedback_username");
		img_questionfindpwd_questionoptions = (ImageView) findViewById("img_questionfindpwd_questionoptions");
		cs_feedback_rela_type = (RelativeLayout) findViewById("cs_feedback_rela_type");
		cs_tv_feedback_type = (TextView) findViewById("cs_tv_feedback_type");
		btn_realname_submit = (Button) findViewById("btn_realname_submit");
		// This field's text is sent as role_info, and its empty check asks for role info.
		et_realname_idcard = (EditText) findViewById("et_realname_idcard");
		cs_et_feedback_lianxi_fangshi = (EditText) findViewById("cs_et_feedback_lianxi_fangshi");
		cs_dt_feedback_content = (EditText) findViewById("cs_dt_feedback_content");
	}

	@Override
	protected void processLogic() {
		// The shown name comes from the static CSGameSDK.userName, while the request reads
		// userName from preferences; these are separate sources.
		cs_feedback_username.setText("当前账号："+CSGameSDK.userName);
	}

	@Override
	protected void setListener() {
		cs_imageview_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
				csFloatDialog.show();
			}
		});
		// Only the arrow image opens the type popup; the type row itself has no click listener
		// here.
		img_questionfindpwd_questionoptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectQuestion();
			}
		});
		
		btn_realname_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in form order and stop at the first empty field, so each tap shows at
				// most one message.
				if(TextUtils.isEmpty(cs_tv_feedback_type.getText())){
					CommonUtil.showMessage(getContext(), "请选择反馈类型");
					return;
				}
				if(TextUtils.isEmpty(et_realname_idcard.getText())){
					CommonUtil.showMessage(getContext(), "请填写角色信息");
					return;
				}
				if(TextUtils.isEmpty(cs_et_feedback_lianxi_fangshi.getText())){
					CommonUtil.showMessage(getContext(), "请填写联系方式");
					return;
				}
				if(TextUtils.isEmpty(cs_dt_feedback_content.getText())){
					CommonUtil.showMessage(getContext(), "请填写您要反馈的问题");
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("game_id", CSGameSDK.mGameParams.getGameId());
				params.put("username", SharedPreferenceUtil.getPreference(getContext(), "userName", ""));
				// The type code comes from the label chosen in the popup: 游戏建议 gives 1, BUG反馈 2,
				// 举报玩家 3. Any other non-empty text passes the check above and stays 0.
				int type = 0;
				if("游戏建议".equals(cs_tv_feedback_type.getText())){
					type = 1;
				}else if("BUG反馈".equals(cs_tv_feedback_type.getText())){
					type = 2;
				}else if("举报玩家".equals(cs_tv_feedback_type.getText())){
					type = 3;
				}
				params.put("type", type);
				// The Editable objects are put in the map as they are, not converted to strings,
				// and are handed to doPost that way.
				params.put("role_info", et_realname_idcard.getText());
				params.put("contact", cs_et_feedback_lianxi_fangshi.getText());
				params.put("content", cs_dt_feedback_content.getText());
				// Null progress text and false are passed; the callback ignores the response body.
				CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.example/api/sdk/v1/feedback.php", params, null, false,new CSMasterHttpCallBack() {
					
					@Override
					public void onResponse(String response) {
						CommonUtil.showToast(getContext(), "提交成功，感谢您的反馈");
						dismiss();
						CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
						csFloatDialog.show();
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
		});
	}
	
	private void selectQuestion() {
		// The popup is given the type row's width so it lines up under that row. A picked label is
		// written into the type text view, which both the submit check and the type mapping read.
		SelectFeedbackTypePopupWindow pop = new SelectFeedbackTypePopupWindow(getContext(), cs_feedback_rela_type.getWidth());
		pop.setOnItemClickListener(new SelectFeedbackTypePopupWindow.OnItemClickListener() {

			@Override
			public void onItemClick(String question) {
				cs_tv_feedback_type.setText(question);
			}
		});

		// The dismiss listener is empty, so closing the popup without a pick keeps the previous
		// type text.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		// 以其父控件的左下角为作为显示的坐标点
		pop.showAsDropDown(cs_feedback_rela_type);
	}

}
