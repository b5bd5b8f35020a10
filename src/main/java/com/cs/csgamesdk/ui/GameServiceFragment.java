/*
 * Runs the customer-service page. Its "contact us" row opens a CsOursDialog, and its "online" row
 * fetches a status on a background thread before acting. getExtraParams posts a request, strips
 * the first and last character of the reply, parses the rest as JSON and keeps its "url" in
 * serverUrl. LoadPicThread reads the first line of a second endpoint as an integer and sends it to
 * PicHandler, which opens serverUrl in a browser or shows a toast.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.csgamesdk.http.utils.CSMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.CsOursDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏客服页面
 */
public class GameServiceFragment extends BaseFragment {

	private RelativeLayout mRlayoutContactUs;
	private RelativeLayout mRlayoutOnline;
	private String serverUrl;
	private long lastClickTime;
	private Handler pic_hdl;
	private String s;
	private final String CS_SERVER_URL = "https://wvw.game-sdk.example/api/data_json.php?page=game&postfix=sdk_domain&name=SDK%E5%AE%A2%E6%9C%8DURL";

	@Override
	public void onClick(View v) {

		if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_gameservice_contactus")) {
			CsOursDialog msgd = new CsOursDialog(getActivity());
			msgd.show();
		}
		else if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_gameservice_online")) {
			// Each click starts a new thread and creates a new handler. The handler is created on
			// the calling thread, the UI thread for clicks, so handleMessage runs there.
			Thread t = new LoadPicThread();
			t.start();
			pic_hdl = new PicHandler();
			
		}


	}

	@Override
	protected void findViewById() {
		mRlayoutContactUs = (RelativeLayout) findViewById("rlayout_gameservice_contactus");
		mRlayoutOnline = (RelativeLayout) findViewById("rlayout_gameservice_online");

	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_gameservice");
	}

	@Override
	protected void setListener() {
		mRlayoutContactUs.setOnClickListener(this);
		mRlayoutOnline.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		
	
		CSMasterAsyTask http = CSMasterAsyTask.newInstance();
		http.doPost(getContext(), CS_SERVER_URL, null,
				new CSMasterHttpCallBack() {

				@Override
				public void onResponse(String response) {
							
				
					try {
						// One character is cut from each end, so a reply like [{"url":"x"}]
						// becomes {"url":"x"} before parsing.
						JSONObject json = new JSONObject(response.substring(1, response.length()-1));
						// A missing "url" key throws JSONException and is logged. serverUrl then
						// stays null, so the online row only shows the toast.
						serverUrl = json.getString("url");
					} catch (JSONException e) {
						Log.e("tag", "客户链接请求失败");
					}
			
							
				}

			@Override
			public void onCancel() {
				Log.e("tag", "客户链接请求失败");
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	class LoadPicThread  extends Thread
	{
		@Override
		public void run() {
			HttpClient httpclient = null;

			try {
				// A new client is created for each click's request.
				httpclient = new DefaultHttpClient(); 
				String url = "http://s.game-portal.example/api/qq_group.php?game=kefu";
				HttpGet httpGet = new HttpGet(url);


				HttpResponse response = httpclient.execute(httpGet);
				// A status other than 200 sends no message, so nothing is shown to the user.
				if(response.getStatusLine().getStatusCode()==200)
				{
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader bf = new BufferedReader(new InputStreamReader(is));
					// Only the first line of the body is read, and it must be an integer.
					// Otherwise parseInt throws NumberFormatException, which is caught below.
					String s = bf.readLine();
					int status = Integer.parseInt(s);
					L.e("在线客服状态码", s);
					Message msg = pic_hdl.obtainMessage();
					// The parsed number travels as msg.what; PicHandler acts only on the value 1.
					msg.what = status;
					pic_hdl.sendMessage(msg);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}

	}

	class PicHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {

			// Status 1 opens serverUrl in a browser when it is known; otherwise a placeholder toast is shown.
			// The URL comes from the request made in getExtraParams.
			if(msg.what == 1 && serverUrl != null)
			{
				Uri uri = Uri.parse(serverUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Adding CATEGORY_BROWSABLE limits the match to activities that accept links
				// opened from a browser.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				startActivity(intent);
				
				}
			else{
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
