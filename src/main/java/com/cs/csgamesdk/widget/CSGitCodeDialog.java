/*
 * Shows a gift-code notice built from a JSON server response and a code, both supplied through
 * addContent before the content is filled in. processLogic reads the first object of the response
 * array into several fields, then fills in the title, description and code views. Back presses
 * can't close it. The cancel button also records the code in shared preferences.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包码提示框
 */
public class CSGitCodeDialog extends BaseDialog {
    private Context mContext;
    private TextView tvTitle, tv_msg;
    private EditText tv_code;
    private TextView tv_submit, tv_cancle;
    private String referer, title, gitName, gitMsg, response, gitCode;
    private String gameId;

    public CSGitCodeDialog(Context context) {
        super(context, 1.0f);
        mContext = context;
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
        Log.e("tag", "res:" + response);
        //解析数据设置值
        try {
            JSONArray array = new JSONArray(response);
            // Only the first array element is used. On a JSON error the stack trace is printed,
            // the fields keep their earlier values and the views are still set.
            JSONObject json = array.getJSONObject(0);
            gameId = json.getString("url");//游戏id
            title = json.getString("title");//标题
            gitName = json.getString("thumb");//大礼包名字
            gitMsg = json.getString("ext4");//描述
            referer = json.getString("ext2");//链接
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        tvTitle.setText(title);
        tv_msg.setText(gitMsg);
        // String concatenation turns a null gitCode into the text "null".
        tv_code.setText("激活码：" + gitCode);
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
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_submit")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_cancle")) {
            // Stores true under a key equal to the gift code before closing; the submit button
            // only closes.
            SharedPreferenceUtil.savePreference(mContext, gitCode, true);
            dismiss();
        }
    }

    public void addContent(String res, String gitCode) {
        this.response = res;
        this.gitCode = gitCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the BACK key-down keeps the back button from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
