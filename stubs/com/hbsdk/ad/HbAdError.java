// Stand-in for the ad SDK's error, which can't be had here: it says what went wrong.
package com.hbsdk.ad;

public class HbAdError {
	private final String mMessage;

	public HbAdError(String message) {
		mMessage = message;
	}

	@Override
	public String toString() {
		return mMessage;
	}
}
