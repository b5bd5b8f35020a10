/*
 * Binds a list of game entries to rows that each show an icon, a name, a type and a single
 * download button whose label and progress follow the saved download state of that game's URL. On
 * each bind, getView reads the state from FileService, shows the matching label, and moves a
 * progress listener on DownloadService from the row's previous URL to the current one. Clicks are
 * routed by the button's current label to start or resume a download, pause it, install the APK or
 * open the app. A download that reaches full size triggers installation and a signed statistics
 * request.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.dao.FileService;
import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.GameInfo;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.ButtonProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGameAdapter extends ArrayAdapter<GameInfo> {
	/** 游戏logo地址头 */
	public static final String ICON_URL_HEAD = "http://sresource.game.example/images/2014/game/icon-big/";
	private ImageLoader mLoader;
	private FileService mFileService;
	/**
	 * Supplied by the caller and shared with the rest of the SDK; the adapter only registers and
	 * removes per-URL listeners and starts or stops downloads on it.
	 */
	private DownloadService mDownloadService;

	public MoreGameAdapter(Context context, List<GameInfo> objects,DownloadService downloadService) {
		super(context, 0, objects);
		mLoader = new ImageLoader(context);
		mFileService = new FileService(context);
		this.mDownloadService = downloadService;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "cs_adapter_more_game"), parent, false);
			holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(getContext(), "img_moregame_icon"));
			holder.name = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "txt_moregame_name"));
			holder.type = (TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "txt_moregame_type"));
			holder.download = (ButtonProgress) convertView.findViewById(ResourceUtil.getId(getContext(), "btn_moregame_download"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read before the tag is overwritten below: on a recycled row it still holds the URL the
		// button was last bound to, so that URL's listener can be detached and will no longer draw
		// on this button.
		String uniqueUrl = (String) holder.download.getTag();
		final GameInfo info = getItem(position);
		if (info != null) {
			holder.name.setText(info.getName());
			holder.type.setText(info.getType());
			final String downLoadUrl = info.getConfig().getDownLoadUrl();
			// For example, an alias of "abc" yields the icon address prefix followed by "abc.png".
			String iconUrl = ICON_URL_HEAD.concat(info.getAlias()).concat(".png");
			mLoader.displayImage(iconUrl, holder.icon);
			holder.download.setTag(downLoadUrl); // 绑定tag
			// A state of -1 means no saved download record for this URL, and the else branch shows
			// a fresh button.
			int state = mFileService.getDownLoadState(downLoadUrl);
			if (state != -1) {
				switch (state) {
				case 1004: // 下载中
					holder.download.showPercentage();
					// Index 1 is used as the total length and index 0 as the bytes done, so a
					// result of {512, 2048} shows 512 out of 2048.
					int[] size = mFileService.getDownloadLength(downLoadUrl);
					holder.download.setMax(size[1]);
					holder.download.setProgress(size[0]);
					// The old URL's listener is removed before the new one is attached, so only
					// the URL now shown keeps updating this button.
					mDownloadService.removeDownloadProgressListener(uniqueUrl);
					mDownloadService.setDownloadProgressListener(downLoadUrl,
							new DownloadProgress(holder.download, downLoadUrl));
					break;
				case 1002: // 暂停下载
					mDownloadService.removeDownloadProgressListener(uniqueUrl);
					// 下载中断,继续
					int[] sizeArr = mFileService.getDownloadLength(downLoadUrl);
					holder.download.setMax(sizeArr[1]);
					holder.download.setProgress(sizeArr[0]);
					holder.download.setText("继续");
					break;
				case 1003: // 下载完成
					mDownloadService.removeDownloadProgressListener(uniqueUrl);
					holder.download.reset();
					holder.download.setProgressColor(Color.parseColor("#00ff66"));
					String path=mFileService.getSavePath(downLoadUrl);
					// The package name is read from the saved APK, so the label becomes "打开" when
					// that package is already installed and "安装" otherwise.
					String packageName=CommonUtil.getApkPackageName(getContext(), path);
					holder.download .setText(CommonUtil.isInstallApk(getContext(), packageName) ? "打开":"安装");
					break;
				default:
					break;
				}
			} else {
				mDownloadService.removeDownloadProgressListener(uniqueUrl);
				holder.download.reset();
				holder.download.setText("下载");
			}
			// 下载点击事件
			holder.download.setOnClickListener(new DownloadClickListener(downLoadUrl, holder.download));
		}
		return convertView;
	}

	/** 下载进度对象 */
	private class DownloadProgress implements DownloadProgressListener {
		private ButtonProgress progress;
		private String downloadUrl;

		public DownloadProgress(ButtonProgress progress, String downloadUrl) {
			super();
			this.progress = progress;
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void onDownloadSize(int fileSize, int downloadSize) {
			progress.setMax(fileSize);
			progress.setProgress(downloadSize);
			if (fileSize == downloadSize) {
				progress.setText("安装");
				progress.setProgressColor(Color.parseColor("#00ff66"));
				installApk(downloadUrl);
				downloadStatistics();
			}

		}
	}

	/**
	 * 下载点击事件
	 */
	private class DownloadClickListener implements View.OnClickListener {
		private ButtonProgress progress;
		private String downloadUrl;

		public DownloadClickListener(String downLoadUrl, ButtonProgress progress) {
			downloadUrl = downLoadUrl;
			this.progress = progress;
		}

		@Override
		public void onClick(View arg0) {
			// 判断下载地址是否为空
			if (TextUtils.isEmpty(downloadUrl)) {
				CommonUtil.showMessage(getContext(), "下载地址不存在");
				return;
			}
			// The label doubles as the state: "下载" or "继续" starts a download, "安装" installs, "打开"
			// launches, and any other text, such as the percentage shown while downloading,
			// pauses. These strings must stay identical to the ones set in getView and
			// DownloadProgress.
			String text = progress.getText();
			if (text.equals("下载") || text.equals("继续")) {
				progress.showPercentage();
				// 下载

				if (mDownloadService != null) {
					// Two separate DownloadProgress objects are created: one registered as the
					// URL's listener, one passed directly to download.
					mDownloadService.setDownloadProgressListener(downloadUrl, new DownloadProgress(progress, downloadUrl));
					mDownloadService.download(downloadUrl, new DownloadProgress(progress, downloadUrl), null);
				}
			} else if (text.equals("安装")) {
				// 安装
				installApk(downloadUrl);
			} else if (text.equals("打开")) {
				appOpen(downloadUrl);

			} else {
				// 暂停下载
				mDownloadService.stopDownload(downloadUrl);
				mDownloadService.removeDownloadProgressListener(downloadUrl);
				progress.setText("继续");
			}
		}

	}

	/**
	 * 打开软件
	 */
	private void appOpen(String downloadUrl) {
		// The package name comes from the downloaded APK at its save path, not from the game
		// entry.
		String path=mFileService.getSavePath(downloadUrl);
		String packageName=CommonUtil.getApkPackageName(getContext(), path);
		CommonUtil.launchIntentFromPackageName(getContext(),  packageName);
		
	}

	/**
	 * 安装程序
	 * 
	 * @param downloadUrl
	 */
	private void installApk(String downloadUrl) {
		String filePath = mFileService.getSavePath(downloadUrl);
		// Nothing happens when FileService has no save path for the URL.
		if (filePath != null) {
			CommonUtil.installApk(getContext(), filePath);
		}
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView name, type;
		public ButtonProgress download;
	}

	/**
	 * 游戏下载统计
	 */
	public void downloadStatistics() {
		// Reads the SDK's static game parameters, so they must be set before any download
		// completes, or the next line throws a NullPointerException.
		GameParams param = CSGameSDK.mGameParams;
		String referer = param.getReferer();
		String gameId = param.getGameId();
		String imei = CommonUtil.getMobileIMIE(getContext());
		String key = "YOUR_SIGN_KEY";
		// The digest covers referer, game id, IMEI and key concatenated in this order with no
		// separators; changing the order or any part changes the sign.
		String sign = MD5.getMD5(referer + gameId + imei + key);
		String url = "https://api.game.example/api/app.php";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "download");
		params.put("referer", referer);
		params.put("imei", imei);
		params.put("game_id", gameId);
		params.put("type", "2");
		params.put("sign", sign);
		// Sent as a GET with the parameters above.
		CSGameSDKMasterAsyTask.newInstance().doGet(getContext(), url, params, null, false,
				new CSMasterHttpCallBack() {
					
					@Override
					public void onResponse(String obj) {
						
					}
					
					@Override
					public void onCancel() {
						
					}
				});
		
	}
}
