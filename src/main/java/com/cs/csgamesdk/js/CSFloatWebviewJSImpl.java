/*
 * Exposes methods to JavaScript in a floating-menu WebView, letting the page close its dialog,
 * read player and role data as JSON, open binding, real-name and invite-code dialogs, share text,
 * and hand off to WeChat, QQ or an external browser. Most actions use the static
 * CSGameSDK.mContext rather than the dialog. The bind-mobile and real-name flows reload the
 * WebView when their dialog closes.
 */
package com.cs.csgamesdk.js;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSBindMobileDialog;
import com.cs.csgamesdk.util.CheckClientUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ShareUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.CSInviteCodeDialog;
import com.cs.csgamesdk.widget.CertificationDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSFloatWebviewJSImpl {
	/**
	 * Floating dialog closed by closeUI and after the WeChat login starts; it may be null, so each
	 * use is guarded.
	 */
	private Dialog mDialog;
	private WebView webView;

	public CSFloatWebviewJSImpl(Dialog dialog, WebView webView) {
		mDialog = dialog;
		this.webView = webView;
	}

	@JavascriptInterface
	public void closeUI() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@JavascriptInterface
	public void copyTextToClipboard(String text) {
		Log.e("JS", "copyTextToClipboard text==" + text);
		DevicesUtil.copyTextToClipboard(CSGameSDK.mContext, text);
	}

	@JavascriptInterface
	public String getParam() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("screens", "horizontal");
		params.put("username", CSGameSDK.userName);
		// 获取角色信息
		params.put("role_id", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs_role_id", ""));
		params.put("role_name", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs_role_name", ""));
		params.put("role_level", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs_role_level", ""));
		params.put("role_vip", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs_role_vip", ""));
		params.put("role_power", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs_role_power", ""));
		// The preference key is cs__server_id with two underscores, while the JSON key is
		// _server_id.
		params.put("_server_id", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs__server_id", ""));
		params.put("server_name", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "cs_server_name", ""));
		params.put("game_id", CSGameSDK.mGameParams.getGameId());
		params.put("create_role_time",
				(String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext,
						"cs_create_role_time", ""));
		params.put("role_first_money",
				(String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext,
						"cs_role_first_money", ""));
		params.put("role_total_money",
				(String) SharedPreferenceUtil.getPreference(CSGameSDK.mContext,
						"cs_role_total_money", ""));

		params.put("session_id", (String) SharedPreferenceUtil.getPreference(
				CSGameSDK.mContext, "session_id", ""));
		// server_id is always the fixed string "1", separate from the stored _server_id above.
		params.put("server_id", "1");
		return new JSONObject(params).toString();
	}

	@JavascriptInterface
	public void bindMobile() {
		CSBindMobileDialog csBindMobileDialog = new CSBindMobileDialog(
				CSGameSDK.mContext, "from_red_bag");
		// The page is reloaded once the dialog is dismissed, whatever the outcome inside it.
		csBindMobileDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (webView != null) {
							// post queues the reload on the WebView's UI thread, where WebView
							// calls must run.
							webView.post(new Runnable() {
								@Override
								public void run() {
									webView.reload();
								}
							});
						}
					}
				});
		csBindMobileDialog.show();
	}

	@JavascriptInterface
	public void realNameAuth() {
		// Follows the same reload-on-dismiss pattern as bindMobile.
		CertificationDialog certf = new CertificationDialog(CSGameSDK.mContext, 1.0F);
		certf.setParams(false, 0);
		certf.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (webView != null) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.reload();
						}
					});
				}
			}
		});
		certf.show();
	}

	@JavascriptInterface
	public void fillInvitationCode() {
		CSInviteCodeDialog csInviteCodeDialog = new CSInviteCodeDialog(
				CSGameSDK.mContext);
		csInviteCodeDialog.show();
	}

	@JavascriptInterface
	public void shareText(String channel, String text) {
		ShareUtils.shareText(CSGameSDK.mContext, channel, text);
	}

	/**
	 * The WeChat login starts only when the client is installed, and the floating dialog is then
	 * closed; otherwise only a toast is shown and the dialog stays open.
	 */
	@JavascriptInterface
	public void bindWechat() {
		// 是否安装了微信客户端
		if (CheckClientUtil.isWxInstall(CSGameSDK.mContext)) {
			WechatUtil.login();
			// 关闭浮点主界面
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} else {
			Toast.makeText(CSGameSDK.mContext, "请安装微信客户端", Toast.LENGTH_LONG)
					.show();
		}
	}

	@JavascriptInterface
	public String getBindWechatMethod() {
		// Returns "0" when WechatUtil.OPEN is true, otherwise "1".
		if (WechatUtil.OPEN) {
			return "0";
		} else
			return "1";

	}

	@JavascriptInterface
	public void goWechat() {
		// 是否安装了微信客户端
		if (CheckClientUtil.isWxInstall(CSGameSDK.mContext)) {
			// 启动微信客户端
			Intent lan = CSGameSDK.mContext.getPackageManager()
					.getLaunchIntentForPackage("com.tencent.mm");
			// Builds a fresh launcher MAIN intent that targets the component of WeChat's own
			// launch intent. NEW_TASK lets the start work from a non-Activity context.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(lan.getComponent());
			CSGameSDK.mContext.startActivity(intent);
		} else {
			Toast.makeText(CSGameSDK.mContext, "请安装微信客户端", Toast.LENGTH_LONG)
					.show();
		}
	}

	@JavascriptInterface
	public void jumpQQGroup(String QQGroupKey) {
		Log.e("JS", "jumpQQGroup==" + QQGroupKey);
		if (QQGroupKey != null) {
			Intent intent = new Intent();
			// The group key is appended to an inner URL that is already percent-encoded, so the
			// key becomes the value of its k parameter.
			String urlString = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
					+ QQGroupKey;
			intent.setData(Uri.parse(urlString));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// startActivity throws when no installed app handles the scheme; that exception is
			// caught and shown as a toast.
			try {
				CSGameSDK.mContext.startActivity(intent);
			} catch (Exception e) {
				// 未安装手Q或安装的版本不支持
				Toast.makeText(CSGameSDK.mContext, "您未安装手Q或安装的版本不支持",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Log.e("JS", "qqGroup QQGroupKey==null");
		}
	}

	@JavascriptInterface
	public void jumpQQ(String qqNum) {
		Log.e("JS", "jumpQQ==" + qqNum);
		String url;
		try {
			// Any failure to start the chat, including having no handler for the mqqwpa scheme, is
			// reported with the same toast.
			url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
			CSGameSDK.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(url)));
		} catch (Exception e) {
			Toast.makeText(CSGameSDK.mContext, "您未安装手Q或安装的版本不支持",
					Toast.LENGTH_LONG).show();
		}
	}

	@JavascriptInterface
	public void jumpPhoneBrowser(String url) {
		Log.e("JS", "跳转外部浏览器 ==" + url);
		// Unlike the QQ methods, nothing is caught here, so a URL that no app can open throws back
		// into the bridge call.
		Uri uri = Uri.parse(url);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		CSGameSDK.mContext.startActivity(intent);
	}
}
