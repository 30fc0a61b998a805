/*
 * Runs a Unity game inside an Android activity and connects it to an ad SDK and a pay SDK.
 * onCreate reads the channel and AdType metadata, starts the pay SDK, attaches the Unity view, and
 * creates and preloads the banner, two interstitial and video ads; the infeed and feed ads are
 * created only when AdType is "Show". The public request_android_* methods check the network and
 * show, hide or reload ads, and their outcomes go back to Unity through UnitySendMessage on the
 * "platform/ad", "platform/exchange" and "platform/umeng" objects. The lifecycle overrides forward
 * each event to UnityPlayer, ControlCenter and every ad object that is not null.
 */
package com.telvonia.yzehbry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.hb.api.HbAd;
import com.hb.api.HbAdEntry;
import com.hb.api.HbAdType;
import com.hb.api.HbBaseActivity;
import com.hbsdk.Ut;
import com.hbsdk.ad.HbAdError;
import com.hbsdk.ad.IHbAdListener;
import com.mt.act.Gift;
import com.mt.act.GiftType;
import com.mt.act.Prop;
import com.mt.act.VerifyCodeCallBack;
import com.mt.act.VerifyState;
import com.mt.pay.callback.ExitCallback;
import com.mt.pay.callback.PayCallBack;
import com.mt.util.ControlCenter;
import com.mt.util.MtActivity;
import com.mt.util.MtPay;
import com.mt.util.common.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

/**
 * Every ad field stays null until onCreate builds it, and hbInfeedAd and hbFeedAd stay null for
 * good when isShowInfo() is false, so every helper and lifecycle method null-checks them before
 * use.
 */
public class UnityPlayerActivity extends HbBaseActivity{
	/**
	 * Static; each onCreate stores the newest instance here, and isNetworkConnected() reads it.
	 * Before the first onCreate, isNetworkConnected() returns false.
	 */
	private static Activity mContext;
	
	/*插页广告*/
	private HbAd hbAdinter;
	private HbAd hbAdinter2;
	/*banner广告*/
	private HbAd hbAdbanner;
	/*视频广告*/
	private HbAd hbAdvideo;

	/*信息流广告*/
	private HbAd hbInfeedAd;
	private HbAd hbFeedAd;

	/*广告ID设置*/
	String strInterId = "YOUR_INTER_AD_ID";
	String strInter2Id = "YOUR_INTER2_AD_ID";
	String strBannerId = "YOUR_BANNER_AD_ID";
	String strVideoId = "YOUR_VIDEO_AD_ID";

	String strInfeedAdId = "YOUR_INFEED_AD_ID";
	String strFeedAdId = "YOUR_FEED_AD_ID";

	protected UnityPlayer mUnityPlayer;
	String strChannel = "";
	String strAdType = "";
	/**
	 * Read by the reward listeners of both hbAdinter and hbAdvideo, and written by both
	 * requestIntel and requestVideo, so the last tips value passed to either one decides whether
	 * the next reward from either ad reaches Unity.
	 */
	public boolean m_isCallback = true;
	/**
	 * Same role as m_isCallback, but only requestIntel2 writes it and only the hbAdinter2 reward
	 * listener reads it.
	 */
	public boolean m_isCallback2 = true;

	// onCreate
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

		// The ad SDK is told about the activity before any HbAd below is constructed.
		HbAdEntry.onActivityCreate(this);
		// Stored before the first checkInternet() call, because isNetworkConnected() returns false
		// while this is null.
		mContext = this;
        ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "渠道参数错误", Toast.LENGTH_LONG).show();
		}
        // String concatenation turns a missing key into the text "null" rather than a null
        // reference; get() is used here, so a numeric channel value is also turned into text.
        strChannel = "" + appInfo.metaData.get("UMENG_CHANNEL");
		// getString gives null for a missing key, so strAdType becomes "null" and isShowInfo() is
		// false.
		strAdType = "" + appInfo.metaData.getString("AdType");

		MtPay.start(this);

        // The Unity view fills the whole window; the touch and key overrides below forward input
        // straight to this view.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        mUnityPlayer.requestFocus();

		//banner广告
		hbAdbanner = new HbAd(this, new IHbAdListener() {
			@Override
			public void onAdShow() {
				Ut.logD("ad show");
			}

			@Override
			public void onAdFailed(HbAdError error) {
				Ut.logD("ad show fail:" + error.toString());
			}

			@Override
			public void onAdReady() {
				Ut.logD("ad ready");
			}

			@Override
			public void onAdClick() {
				Ut.logD("ad click");
			}

			@Override
			public void onAdDismissed() {
				Ut.logD("ad dismiss");
			}

			@Override
			public void onAdReward() {
			}

		}, HbAdType.BANNER);
		hbAdbanner.loadAd(strBannerId);
	 //插屏广告
		hbAdinter = new HbAd(this, new IHbAdListener() {
			@Override
			public void onAdShow() {
				Ut.logD("ad show");
			}

			@Override
			public void onAdFailed(HbAdError error) {
				Ut.logD("ad show fail:" + error.toString());
				// An interstitial that fails sends Unity the callbackfailed_intel message, which
				// the game gets both for load failures and for dismissals.
				UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_intel", "");
			}

			@Override
			public void onAdReady() {
				Ut.logD("ad ready");
			}

			@Override
			public void onAdClick() {
				Ut.logD("ad click");
			}

			@Override
			public void onAdDismissed() {
				Ut.logD("ad dismiss");
				// Unity gets the "failed" message on every dismissal, even one that followed a
				// reward; a reward is reported separately through onAdReward, and the ad is
				// reloaded at once so the next request finds it ready.
				UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_intel", "");
				hbAdinter.loadAd(strInterId);
			}

			@Override
			public void onAdReward() {

				// m_isCallback is the tips flag last set by requestIntel or requestVideo; with
				// false, the reward is dropped and Unity only sees the dismissal message.
				if (m_isCallback) {
					UnityPlayer.UnitySendMessage("platform/ad", "callback_intel", "");
				}
			}

		}, HbAdType.INTERSTIAL);
		hbAdinter.loadAd(strInterId);
		//插屏广告
		hbAdinter2 = new HbAd(this, new IHbAdListener() {
			@Override
			public void onAdShow() {
				Ut.logD("ad show");
			}

			@Override
			public void onAdFailed(HbAdError error) {
				Ut.logD("ad show fail:" + error.toString());
				UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_intel2", "");
			}

			@Override
			public void onAdReady() {
				Ut.logD("ad ready");
			}

			@Override
			public void onAdClick() {
				Ut.logD("ad click");
			}

			@Override
			public void onAdDismissed() {
				Ut.logD("ad dismiss");
				// Mirrors hbAdinter: the second interstitial reports dismissal as
				// callbackfailed_intel2 and reloads its own ID.
				UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_intel2", "");
				hbAdinter2.loadAd(strInter2Id);
			}

			@Override
			public void onAdReward() {

				if (m_isCallback2) {
					UnityPlayer.UnitySendMessage("platform/ad", "callback_intel2", "");
				}
			}

		}, HbAdType.INTERSTIAL);
		hbAdinter2.loadAd(strInter2Id);

	//视频广告
	hbAdvideo = new HbAd(this, new IHbAdListener() {
		@Override
		public void onAdShow() {
			Ut.logD("Video onAdShow...");
		}

		@Override
		public void onAdFailed(HbAdError error) {
			Ut.logD("Video onAdFailed:" + error.toString());
			UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_jili", "");

		}

		@Override
		public void onAdReady() {
			Ut.logD("Video onAdReady");
		}

		@Override
		public void onAdClick() {
			Ut.logD("Video onAdClick");
		}

		@Override
		public void onAdDismissed() {
			Ut.logD("Video onAdDismissed");
			// Goes through request_android_loadAD, which reloads only when online and only if the
			// video ad is not already ready.
			UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_jili", "");
			request_android_loadAD();
		}

		@Override
		public void onAdReward() {

			// Shares m_isCallback with the first interstitial, so a requestIntel(false) made after
			// the last requestVideo also silences this reward.
			if (m_isCallback) {
				UnityPlayer.UnitySendMessage("platform/ad", "callback_jili", "");
			}
		}

	}, HbAdType.VIDEO);
		hbAdvideo.loadAd(strVideoId);

	// The infeed and feed ads are only created in this branch; when it is skipped their fields
	// stay null and every later infeed or feed call does nothing.
	if (isShowInfo()) {
		//信息流广告
		hbInfeedAd = new HbAd(this, new IHbAdListener() {
			@Override
			public void onAdShow() {
				Ut.logD("infeed ad show");
			}

			@Override
			public void onAdFailed(HbAdError error) {
				Ut.logD("infeed show fail:" + error.toString());
			}

			@Override
			public void onAdReady() {
				Ut.logD("infeed ad ready");
			}

			@Override
			public void onAdClick() {
				Ut.logD("infeed ad click");
			}

			@Override
			public void onAdDismissed() {
				Ut.logD("infeed ad dismiss");
			}

			@Override
			public void onAdReward() {
			}

		}, HbAdType.INFEED);
		hbInfeedAd.loadAd(strInfeedAdId);

		//feed广告
		hbFeedAd = new HbAd(this, new IHbAdListener() {
			@Override
			public void onAdShow() {
				Ut.logD("feed ad show");
			}

			@Override
			public void onAdFailed(HbAdError error) {
				Ut.logD("feed show fail:" + error.toString());
			}

			@Override
			public void onAdReady() {
				Ut.logD("feed ad ready");
			}

			@Override
			public void onAdClick() {
				Ut.logD("feed ad click");
			}

			@Override
			public void onAdDismissed() {
				Ut.logD("feed ad dismiss");
			}

			@Override
			public void onAdReward() {
			}

		}, HbAdType.FEED);
		hbFeedAd.loadAd(strFeedAdId);
	}
}

	/**
	 * The match is exact and case-sensitive: "Show" enables the infeed and feed ads, while "show",
	 * an empty value or the "null" from a missing key disable them.
	 */
	boolean  isShowInfo()
	{
		if(strAdType.equals("Show"))
			return true;
		return false;
	}
	
    /**
     * Sends the channel string read in onCreate back to Unity as is, which may be the text "null".
     */
    public void request_android_umengLogin() {
        UnityPlayer.UnitySendMessage("platform/umeng", "callback_Umeng", strChannel);
    }
    
    /**
     * Shows infeed and feed ads in place of the banner: each is shown and made visible, then the
     * banner is hidden. Without network or when isShowInfo() is false, nothing changes and the
     * banner stays as it was.
     */
    public void request_android_infeedad() {
		if (!checkInternet()) {
			return;
		}

		if (isShowInfo()) {
			// These ad calls run on the caller's thread; only remove_android_banner posts its work
			// to the UI thread.
			showInfeedAd();
			setInfeedVisibility();

			showFeedAd();
			setFeedVisibility();

			remove_android_banner();
		}
    }

	/**
	 * Reverses request_android_infeedad: hides infeed and feed ads, then brings the banner back,
	 * which checks the network itself.
	 */
	public void request_android_hide_infeedad() {
		if (isShowInfo()) {
			setInfeedInvisibility();
			setFeedInvisibility();

			request_android_banner();
		}
	}

    /**
     * The network check runs on the caller's thread and the ad calls on the UI thread; showAd is
     * called again on each request before the banner is made visible.
     */
    public void request_android_banner() {
        if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (hbAdbanner != null) {
					hbAdbanner.showAd(strBannerId);
					hbAdbanner.setVisibility(true);
				}
			}
		});
	}

	/**
	 * Hides the banner without destroying it, so request_android_banner can show it again; with no
	 * network it stays visible.
	 */
	public void remove_android_banner() {
		if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (hbAdbanner != null) {
					hbAdbanner.setVisibility(false);
				}
			}
		});
	}

    /**
     * Checks the network here and again inside requestIntel, so one offline call shows a single
     * toast but a network drop in between is still caught.
     */
    public void request_android_intel() {
        if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestIntel(true);
			}
		});
	}
    
    public void request_android_intel2() {
        if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestIntel2(true);
			}
		});
	}

	/**
	 * Same as request_android_intel but passes false, so a reward from this showing is not sent to
	 * Unity.
	 */
	public void request_android_intel_withNoTips() {
		if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestIntel(false);
			}
		});
	}
    
    /**
     * Runs on the caller's thread and skips the load while an ad is already ready, so repeated
     * calls don't replace a loaded video.
     */
    public void request_android_loadAD() {
        if (!checkInternet()) {
			return;
		}

		if (!hbAdvideo.isReady()) {
			hbAdvideo.loadAd(strVideoId);
		}
	}

	public void request_android_video() {
		if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestVideo(true);
			}
		});
	}

	public void request_android_video_withNoTips() {
		if (!checkInternet()) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestVideo(false);
			}
		});
	}

    /**
     * tips goes into m_isCallback before showAd, because the reward listener reads it later. When
     * the ad isn't ready Unity gets callbackfailed_intel at once, a toast is shown and a reload
     * starts, so a second request after loading can succeed.
     */
    void requestIntel(boolean tips) {
		if (!checkInternet()) {
			return;
		}

		m_isCallback = tips;

		if (hbAdinter != null) {
			if (hbAdinter.isReady()) {
				hbAdinter.showAd(strInterId);

			} else {
				UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_intel", "");
				Toast.makeText(this, "暂未开通...", Toast.LENGTH_SHORT).show();
				hbAdinter.loadAd(strInterId);
			}
		}
	}
		/**
		 * Same flow as requestIntel, but for hbAdinter2, m_isCallback2 and the
		 * callbackfailed_intel2 message.
		 */
		void requestIntel2(boolean tips) {
			if (!checkInternet()) {
				return;
			}

			m_isCallback2 = tips;

			if (hbAdinter2 != null) {
				if (hbAdinter2.isReady()) {
					hbAdinter2.showAd(strInter2Id);

				} else {
					UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_intel2", "");
					Toast.makeText(this, "暂未开通...", Toast.LENGTH_SHORT).show();
					hbAdinter2.loadAd(strInter2Id);
				}
			}
		}


	/**
	 * Same flow as requestIntel but for the video ad; the reload goes through
	 * request_android_loadAD, which checks the network again.
	 */
	void requestVideo(boolean tips) {
		if (!checkInternet()) {
			return;
		}

		m_isCallback = tips;

		if (hbAdvideo != null) {
			if (hbAdvideo.isReady()) {
				hbAdvideo.showAd(strVideoId);

			} else {
				UnityPlayer.UnitySendMessage("platform/ad", "callbackfailed_jili", "");
				Toast.makeText(this, "暂未开通...", Toast.LENGTH_SHORT).show();
				request_android_loadAD();
			}
		}
	}

	/**
	 * Verifies a code through MtActivity and reports to Unity as "<status>_<name>_<count>", with
	 * status 1 success, 2 already used, 3 expired and 4 unknown. For example a successful code
	 * whose single prop is named coin with count 50 sends "1_coin_50".
	 */
	public void verifyExchangeCode(String exchangeCodeStr) {
		if (!checkInternet()) {
			return;
		}
		// Only this toast is posted to the UI thread; the verifyExchangeCode call below runs on
		// the caller's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayerActivity.this, "验证兑换码中...请勿重复点击", Toast.LENGTH_SHORT).show();
			}
		});
		LogUtil.i("exchange gifts:" + MtActivity.getGiftByType(GiftType.EXCHANGE_TYPE));
		MtActivity.verifyExchangeCode(this, exchangeCodeStr, new VerifyCodeCallBack() {
			@Override
			public void verifyResult(VerifyState state, Gift gift) {
				// A missing gift or content ends with a toast and no Unity message, whatever the
				// state.
				if (gift == null || gift.content == null) {
					Toast.makeText(UnityPlayerActivity.this, "礼物为空，请核对兑换码", Toast.LENGTH_SHORT).show();
					return;
				}
				final ArrayList<Prop> content = gift.content;
				// Only gifts with exactly one prop are accepted; any other size, including zero,
				// is rejected before the state is looked at, so even used or expired codes need a
				// one-prop gift to reach Unity.
				if (content.size() != 1) {
					Toast.makeText(UnityPlayerActivity.this, "礼物数量配置错误,请检查配置id:" + gift.id + " 名称:" + gift.name, Toast.LENGTH_SHORT).show();
					return;
				}

				final Prop prop = content.get(0);
				switch (state) {
					case CODE_VERIFY_SUCCESS:
						LogUtil.i("gift:" + gift);

						UnityPlayer.UnitySendMessage("platform/exchange", "callback_exchangeCode", "1_" + prop.name + "_" + prop.count);
						Toast.makeText(UnityPlayerActivity.this, "兑换成功!", Toast.LENGTH_SHORT).show();
						break;

					case CODE_VERIFY_USERD:
						UnityPlayer.UnitySendMessage("platform/exchange", "callback_exchangeCode", "2_" + prop.name + "_" + prop.count);
						Toast.makeText(UnityPlayerActivity.this, "兑换码已经兑换过!", Toast.LENGTH_SHORT).show();
						break;

					case CODE_VERIFY_TIMEOUT:
						UnityPlayer.UnitySendMessage("platform/exchange", "callback_exchangeCode", "3_" + prop.name + "_" + prop.count);
						Toast.makeText(UnityPlayerActivity.this, "兑换码已过期!", Toast.LENGTH_SHORT).show();
						break;

					case CODE_VERIFY_UNKOWN:
						// Here the middle field carries the gift's name rather than the prop's
						// name.
						UnityPlayer.UnitySendMessage("platform/exchange", "callback_exchangeCode", "4_" + gift.name + "_" + prop.count);
						Toast.makeText(UnityPlayerActivity.this, "未知错误!", Toast.LENGTH_SHORT).show();
						break;

					default:
						// States not listed above only produce a toast; Unity gets no message for
						// them.
						Toast.makeText(UnityPlayerActivity.this, "未知错误!礼物类型:" + prop.name, Toast.LENGTH_SHORT).show();
						break;
				}
			}

		});
	}

	public void getOrderDetail() {
		ControlCenter.getOrderDetail(this,0, new PayCallBack() {

			@Override
			public void onSuccess(String jsonData) {
			}

			@Override
			public void onFail(String message) {
			}

			@Override
			public void onCancel(String message) {
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent() calls return this intent instead of the one that
		// started the activity.
		setIntent(intent);
		ControlCenter.onNewIntent(this, intent);
	}

	// onDestroy
    @Override
    protected void onDestroy() {
		// Ad objects are released first, then ControlCenter and Unity, and HbAdEntry is told last,
		// after super.onDestroy.
		if (hbAdbanner != null) {
			hbAdbanner.onDestory();
		}

		if (hbAdinter != null) {
			hbAdinter.onDestory();
		}

		if (hbAdinter2 != null) {
			hbAdinter2.onDestory();
		}

		if (hbAdvideo != null) {
			hbAdvideo.onDestory();
		}

		if (hbInfeedAd != null) {
			hbInfeedAd.onDestory();
		}

		if (hbFeedAd != null) {
			hbFeedAd.onDestory();
		}

		ControlCenter.onDestroy(this);

        mUnityPlayer.quit();
        super.onDestroy();
		HbAdEntry.onDestory(this);
    }

	// onPause
	@Override
	protected void onPause() {
		// super runs before Unity is paused, then ControlCenter and each existing ad object are
		// paused in turn.
		super.onPause();
        mUnityPlayer.pause();

		ControlCenter.onPause(this);
		if (hbAdbanner != null) {
			hbAdbanner.onPause();
		}

		if (hbAdinter != null) {
			hbAdinter.onPause();
		}

		if (hbAdinter2 != null) {
			hbAdinter2.onPause();
		}

		if (hbAdvideo != null) {
			hbAdvideo.onPause();
		}

		if (hbInfeedAd != null) {
			hbInfeedAd.onPause();
		}

		if (hbFeedAd != null) {
			hbFeedAd.onPause();
		}
	}
	    
	// onResume
	@Override
	protected void onResume() {
		// Mirrors onPause in the same order: super, Unity, ControlCenter, then each ad object.
		super.onResume();
        mUnityPlayer.resume();

		ControlCenter.onResume(this);
		if (hbAdbanner != null) {
			hbAdbanner.onResume();
		}

		if (hbAdinter != null) {
			hbAdinter.onResume();
		}

		if (hbAdinter2 != null) {
			hbAdinter2.onResume();
		}

		if (hbAdvideo != null) {
			hbAdvideo.onResume();
		}

		if (hbInfeedAd != null) {
			hbInfeedAd.onResume();
		}

		if (hbFeedAd != null) {
			hbFeedAd.onResume();
		}
	}
	    
	// onStart
	@Override
	protected void onStart() {
		super.onStart();
        mUnityPlayer.start();

		ControlCenter.onStart(this);
	}
	    
	// onRestart
	@Override
	protected void onRestart() {
		super.onRestart();

		ControlCenter.onRestart(this);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		ControlCenter.onActivityResult(this, requestCode, resultCode, data);
		HbAdEntry.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		HbAdEntry.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// onStop
    @Override
    protected void onStop() {
        // Unlike onStart, onStop does not notify ControlCenter; only Unity and the ad objects are
        // stopped.
        super.onStop();
        mUnityPlayer.stop();
		if (hbAdbanner != null) {
			hbAdbanner.onStop();
		}

		if (hbAdinter != null) {
			hbAdinter.onStop();
		}

		if (hbAdinter2 != null) {
			hbAdinter2.onStop();
		}

		if (hbAdvideo != null) {
			hbAdvideo.onStop();
		}

		if (hbInfeedAd != null) {
			hbInfeedAd.onStop();
		}

		if (hbFeedAd != null) {
			hbFeedAd.onStop();
		}
    }

	// onLowMemory for Unity
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
    
	// onTrimMemory for Unity
	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical level while running is forwarded; all other trim levels are passed to
		// super alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
    
	// onConfigurationChanged for Unity
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
    
	// onWindowFocusChanged for Unity
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
    
	// dispatchKeyEvent for Unity
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go straight to Unity here; all others take normal dispatch,
		// which reaches onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
        
		return super.dispatchKeyEvent(event);
	}
    
	// onKeyUp for Unity
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)	{
		// Every key-up is sent to Unity, while key-downs other than back go to the Activity's
		// default handler.
		return mUnityPlayer.injectEvent(event);
	}
    
	// onTouchEvent for Unity
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    
	// onGenericMotionEvent for Unity
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
    
	// onKeyDown for Unity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and opens the pay SDK's exit flow instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitGame() {
		MtPay.exitSdk(this, new ExitCallback() {

			@Override
			public void onConfirmExit() {
				// On confirmed exit the ad entry is torn down here, then the activity finishes and
				// System.exit(0) ends the process; cancelling leaves the game running.
				HbAdEntry.onDestory(UnityPlayerActivity.this);
				UnityPlayerActivity.this.finish();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	public void noInternet()		{
		// Unity calls in from its own thread, where a toast can't be made.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayerActivity.this, "似乎断开了互联网,请检查网络设置.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void rateme()		{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayerActivity.this, "请到应用商店评价,感谢您的肯定", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows the offline toast as a side effect whenever it returns false, so callers only need to
	 * return early.
	 */
	boolean checkInternet() {
		if (!isNetworkConnected()) {
			noInternet();
			return false;
		} else {
			return true;
		}
	}

	boolean isNetworkConnected() {
		if (null != mContext) {
			// Uses the static mContext instead of this; a null active network means no connection,
			// and a present one still needs isConnected() to be true.
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			if (null == activeNetwork) {
				return false;
			}
			return activeNetwork.isConnected();
		}
		return false;
	}

	/*================================================*/
	/*							   infeed广告				  */
	/*================================================*/
	// 展示信息流广告
	private void showInfeedAd() {
		// Does nothing beyond the log when hbInfeedAd was never created because AdType was not
		// "Show".
		Ut.logD("展示贴片广告---->");
		if (hbInfeedAd != null) {
			hbInfeedAd.showAd(strInfeedAdId);
		}
	}
	// 显示信息流广告
	public void setInfeedVisibility() {
		if (hbInfeedAd != null) {
			hbInfeedAd.setVisibility(true);
		}
	}
	// 隐藏信息流广告
	public void setInfeedInvisibility() {
		if (hbInfeedAd != null) {
			hbInfeedAd.setVisibility(false);
		}
	}

	// 展示信息流广告
	private void showFeedAd() {
		// Same as showInfeedAd but for the feed ad, which is also null unless AdType is "Show".
		Ut.logD("展示feed广告---->");
		if (hbFeedAd != null) {
			hbFeedAd.showAd(strFeedAdId);
		}
	}
	// 显示信息流广告
	public void setFeedVisibility() {
		if (hbFeedAd != null) {
			hbFeedAd.setVisibility(true);
		}
	}
	// 隐藏信息流广告
	public void setFeedInvisibility() {
		// Hides the feed ad in request_android_hide_infeedad before the banner is shown again.
		if (hbFeedAd != null) {
			hbFeedAd.setVisibility(false);
		}
	}
}
