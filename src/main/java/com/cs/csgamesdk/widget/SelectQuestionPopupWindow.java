/*
 * Shows a popup list of questions fetched from the server and reports the one the user taps.
 * findViewById binds the list view, setListener forwards a tap to the registered
 * OnItemClickListener and then dismisses the popup, and processLogic posts a request whose
 * callback parses the JSON reply into question strings and installs them through an ArrayAdapter.
 * setListener and processLogic both use the list view, so findViewById must have run before either
 * of them.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Question;
import com.cs.csgamesdk.http.response.QuestionResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：选择问题
 */
public class SelectQuestionPopupWindow extends BasePopupWindow{

	/**
	 * May stay null; a tap then only dismisses the popup.
	 */
	private OnItemClickListener mItemClickListener;
	
	private ListView mLvSelectQuestion;
	private ArrayAdapter<String> mAdapter;
	
	public interface OnItemClickListener{
		/**
		 * 获取点击的问题
		 * @param content
		 */
		void onItemClick(String content);
	}

	/**
	 * 获取点击的问题
	 * @param l
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;
	}

	public SelectQuestionPopupWindow(Context context, int width) {
		super(context, width);
	}

	@Override
	public void loadViewLayout() {
		setContentView("cs_popup_selectquestion");
	}

	@Override
	public void findViewById() {
		mLvSelectQuestion = (ListView) findViewById("cs_lv_selectquestion");
		
	}

	@Override
	public void setListener() {
		mLvSelectQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds plain strings, so the item at the tapped position is the
				// question text itself.
				String content = (String) parent.getAdapter().getItem(position);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(content);
				}
				SelectQuestionPopupWindow.this.dismiss();
			}
		});
	}

	@Override
	public void processLogic() {
		// Declared final so the anonymous callback can fill it; the adapter receives an array made
		// from it.
		final List<String> questionList = new ArrayList<String>();
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.example/api/sdk/v1/secret.php",null,null,false,
				new CSMasterHttpCallBack() {
					@Override
					public void onResponse(String response) {
						QuestionResponse questionResponse = (QuestionResponse) JSON.parseObject(response, QuestionResponse.class);
						List<Question> questionList1 = questionResponse.getData();
						Question question;
						for (int i = 0; i<questionList1.size();i++){
							question = questionList1.get(i);
							questionList.add(question.getQuestion());
						}
						// Each row inflates cs_adapter_selectquesion and writes its string into
						// txt_selectqueston_question, both resolved by name through ResourceUtil.
						mAdapter = new ArrayAdapter<String>(mContext, ResourceUtil.getLayoutId(mContext, "cs_adapter_selectquesion"),
								ResourceUtil.getId(mContext, "txt_selectqueston_question"), questionList.toArray(new String[]{}));

						// 设置适配器
						mLvSelectQuestion.setAdapter(mAdapter);
					}

					@Override
					public void onCancel() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		
	}

}
