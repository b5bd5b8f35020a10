/*
 * Shows customer-service phone and email fetched from the server, with a back image that closes
 * the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.GameServiceResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.HashMap;
import java.util.Map;

public class ContactUsDialog extends BaseDialog {

	private ImageView mImgBack;

	private GameParams mGameParams;

	private TextView    mTxtPhone;
	private TextView    mTxtEmail;

	public ContactUsDialog(Context context) {
		super(context,true);
	}

	@Override
	protected void findViewById() {
		mImgBack = (ImageView) findViewById("img_contactus_back");
		mTxtPhone = (TextView) findViewById("txt_contactus_phone");
		mTxtEmail = (TextView) findViewById("txt_contactus_email");
	}

	@Override
	protected void processLogic() {

		GameParams gameParams = CSGameSDK.mGameParams;

		// The request always carries do=kf. game_id is added only when CSGameSDK has game params;
		// otherwise the request is sent without it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "kf");

		if(null != gameParams) {
			params.put("game_id", gameParams.getGameId());
		}

		CSGameSDKMasterAsyTask.newInstance().doGet(
				getContext(),
				"https://sdk.example/api/app.php", params, null, false,
				new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String response) {
						GameServiceResponse gameServiceResponse = JSON.parseObject(response, GameServiceResponse.class);
						// Status "0" means success for this endpoint. On other statuses, the phone
						// and email views keep whatever text the layout gives them.
						if (gameServiceResponse.getStatus().equals("0")) {

                            mTxtPhone.setText(gameServiceResponse.getPhone());
                            mTxtEmail.setText(gameServiceResponse.getEmail());
						}
					}

					@Override
					public void onCancel() {
					}
				});
	}

	@Override
	protected void setListener() {
		// The back image has its own listener, which is why the overridden onClick below is empty.
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_contactus");
	}

	@Override
	public void onClick(View v) {
	}

}
