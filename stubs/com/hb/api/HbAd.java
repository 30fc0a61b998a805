// Stand-in for the ad SDK's ad, as the ad service can't be had here. A load finishes later on the
// main thread, as a network load does. A shown interstitial or video is watched through at once
// and is used up until loaded again; a banner, infeed or feed ad stays shown.
package com.hb.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hbsdk.Ut;
import com.hbsdk.ad.HbAdError;
import com.hbsdk.ad.IHbAdListener;

public class HbAd {
	private final IHbAdListener mListener;
	private final HbAdType mType;
	private boolean mReady;

	public HbAd(Activity activity, IHbAdListener listener, HbAdType type) {
		mListener = listener;
		mType = type;
	}

	public void loadAd(String id) {
		log("loadAd " + id);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
				mListener.onAdReady();
			}
		});
	}

	public boolean isReady() {
		return mReady;
	}

	public void showAd(String id) {
		log("showAd " + id);
		if (!mReady) {
			mListener.onAdFailed(new HbAdError(mType + " ad " + id + " is not loaded"));
			return;
		}
		mListener.onAdShow();
		if (mType == HbAdType.INTERSTIAL || mType == HbAdType.VIDEO) {
			mReady = false;
			mListener.onAdReward();
			mListener.onAdDismissed();
		}
	}

	public void setVisibility(boolean visible) {
		log("setVisibility " + visible);
	}

	public void onPause() {
		log("onPause");
	}

	public void onResume() {
		log("onResume");
	}

	public void onStop() {
		log("onStop");
	}

	public void onDestory() {
		log("onDestory");
	}

	private void log(String message) {
		Ut.logD(mType + " " + message);
	}
}
