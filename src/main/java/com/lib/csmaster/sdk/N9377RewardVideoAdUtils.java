/*
 * Static helper around the reward video ad. initRewardAd stores the caller's callback, creates a
 * new RewardVideoAD for the given position id and starts loading it; the listener then shows the
 * ad by itself once the video is cached. The stored callback hears true with
 * RewardVideo_onRewardVerify on reward, or false with RewardVideo_onAdClose or
 * RewardVideo_onAdErroe on close or error. After any one of these reports the field is cleared, so
 * later events are not passed on. destroyVideo only drops the static ad reference.
 */
package com.lib.csmaster.sdk;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class N9377RewardVideoAdUtils {

	private static RewardVideoAD rewardVideoAd;

	/**
	 * Of these codes, only onRewardVerify, onAdClose and onAdErroe are sent by the listener below.
	 */
	public static int RewardVideo_onAdReady = 0;
	public static int RewardVideo_onAdFailed = -1;

	public static int RewardVideo_onAdClick = 2;
	public static int RewardVideo_onAdShow = 3;
	public static int RewardVideo_onAdClose = 4;
	public static int RewardVideo_onAdErroe = 5;


	public static int RewardVideo_onRewardVerify = 100;

	// 观看并互动获取奖励
	private static final String REWARD_SCENE_INTERACT_TIPS = "观看并互动获取奖励";
	// 应用安装完成可以获取一次免费复活机会
	private static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取一次免费复活机会";
	// 视频播放完成可以获取一次免费复活机会
	private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取一次免费复活机会";
	// 应用安装完成点击打开可以获取一次免费复活机会
	private static final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取一次免费复活机会";
	// 点击转化按钮领取奖励
	private static final String REWARD_SCENE_AD_CLICK = "点击转化按钮领取奖励";

	// 完成任务、恭喜成功获取一次免费复活机会
	private static final String REWARD_TOAST_TEXT = "完成任务、恭喜成功获取一次免费复活机会";

	// log打印TAG
	private static String TAG = "gdt_ad";

	private static String mRewardTips;
	
	private static boolean refresh_again = false;

	 /**
	  * Shared by the listener of whichever ad is current. It is replaced on each initRewardAd call
	  * and nulled after the first reported event.
	  */
	 private static IRewardVideoAdCallback adCallback;

	public static void initRewardAd(Context context,final String posID, String userId, String cpData,final IRewardVideoAdCallback videoAdCallback) {
		adCallback=videoAdCallback;
		if (rewardVideoAd != null) {
			rewardVideoAd = null;
		}
		Log.e("gdt_ad "," initRewardAd posID:"+posID+" userId："+userId+" userData："+cpData);
		// The one-element array lets the anonymous listener reach its own ad object, which is only
		// assigned after the constructor returns.
		final RewardVideoAD[] thisAd = new RewardVideoAD[1];
		rewardVideoAd = new RewardVideoAD(context, posID, new RewardVideoADListener() {

			@Override
			public void onADLoad() {
				printStatusMsg("广告加载成功，可在此回调后进行广告展示，展示前请使用isValid()判断广告是否有效，若无效则广告将无法展示 ");
			}

			@Override
			public void onVideoCached() {
				printStatusMsg("视频素材缓存成功，可在此回调后进行广告展示 ");
				// The ad is shown only if this listener's ad is still the current one, so a video
				// cached for an older initRewardAd call is not shown after a newer call has
				// replaced it.
				if (thisAd[0] != null && thisAd[0] == rewardVideoAd) {
					thisAd[0].showAD();
				}
				
			}

			@Override
			public void onADShow() {
				printStatusMsg("激励视频广告页面展示，此后RewardVideoAD.hasShown()返回true ");
				
			}

			@Override
			public void onADExpose() {
				printStatusMsg("激励视频广告曝光");
				
			}

			@Override
			public void onReward(Map<String, Object> data) {
				printStatusMsg("激励视频广告激励发放 ");
				if (adCallback != null){
					adCallback.appRewardVideoAd(true, RewardVideo_onRewardVerify);
				}
				// Clearing the callback here means the onADClose that follows a reward does not
				// also report a non-reward to the caller.
				adCallback = null;
			}

			@Override
			public void onADClick() {
				printStatusMsg("激励视频广告被点击 ");
			}

			@Override
			public void onVideoComplete() {
				printStatusMsg("广告视频素材播放完毕 ");
				
			}

			@Override
			public void onADClose() {
				printStatusMsg("激励视频广告被关闭 ");
				if (adCallback != null){
					adCallback.appRewardVideoAd(false, RewardVideo_onAdClose);
				}
				adCallback = null;
			}

			@Override
			public void onError(AdError error) {
				printStatusMsg("广告加载或展示过程中出错 errorCode:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
				if (adCallback != null){
					adCallback.appRewardVideoAd(false, RewardVideo_onAdErroe);
				}
				adCallback = null;
				

			}
		}, true);
		thisAd[0] = rewardVideoAd;
		rewardVideoAd.loadAD();

	}

	private static void rewardAdShow(Context context) {
		if (rewardVideoAd != null) {
			rewardVideoAd.showAD();
		}
	}

	private static void printStatusMsg(String txt) {
		if (txt != null) {
			Log.d(TAG, txt);
		}
	}

	/**
	 * Only the static reference is dropped; no method is called on the ad object.
	 */
	public static void destroyVideo() {
		if (rewardVideoAd != null) {
			rewardVideoAd = null;
		}
		printStatusMsg("释放视频广告资源.");

	}

	public interface IRewardVideoAdCallback
	{
		 void appRewardVideoAd(boolean isReward,int status);
	}
}
