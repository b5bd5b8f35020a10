/*
 * A gift-code dialog that reads its title, message and other fields from the first object of a
 * JSON array and shows the code in an editable field. addContent must be called before the first
 * show, because processLogic runs during onCreate and parses the stored response at that point.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示礼包码
 */
public class CSGitCodeDialog extends BaseDialog{
	
	private TextView tvTitle;
	private EditText tv_code;
	private TextView tv_msg;
	private TextView tv_submit;
	private TextView tv_cancle;
	private String title,gitName,gitMsg,gitCode,response;
	private String referer;
	private String gameId;
	private Activity mActivity;
	public CSGitCodeDialog(Activity context) {
		super(context, 1.0f);
		this.mActivity = context;
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById("tv_gittitle");
		tv_code = (EditText) findViewById("tv_gitcode");
		tv_msg = (TextView) findViewById("tv_gitdes");
		tv_submit = (TextView) findViewById("tv_submit");
		tv_cancle = (TextView) findViewById("tv_cancle");
		
	}
	@Override
	protected void processLogic() {
		Log.e("tag", "res:"+response);
		try {
			JSONArray jsonArray = new JSONArray(response);
			// Only the first array element is read. If parsing fails, the fields keep their
			// earlier values, which are null on a fresh dialog.
			JSONObject jbo = jsonArray.getJSONObject(0);
			gameId = jbo.getString("url");
			title = jbo.getString("title");
			gitName = jbo.getString("thumb");
			gitMsg = jbo.getString("ext4");
			referer = jbo.getString("ext2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tvTitle.setText(title);
		tv_msg.setText(gitMsg);
		tv_code.setText("激活码："+gitCode);
	}

	@Override
	protected void setListener() {
		tv_submit.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_show_gitcode");
	}

	@Override
	public void onClick(View view) {
		// Both buttons just dismiss. The ids are resolved by name, the same way the layout's views
		// were found.
		if(view.getId()==ResourceUtil.getId(mActivity, "tv_submit")){
			dismiss();
		}else if(view.getId()==ResourceUtil.getId(mActivity, "tv_cancle")){
			dismiss();
		}
	}
	
	public void addContent(String response,String code) {
		this.response = response;
		this.gitCode = code;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed on key down, so only the two buttons close the dialog.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
