// Stand-in for the pay SDK's control center, as the billing service can't be had here: it logs
// each call, and as nothing can be paid here it finds no paid order.
package com.mt.util;

import android.app.Activity;
import android.content.Intent;

import com.mt.pay.callback.PayCallBack;
import com.mt.util.common.LogUtil;

public class ControlCenter {
	public static void onStart(Activity activity) {
		LogUtil.i("ControlCenter onStart");
	}

	public static void onRestart(Activity activity) {
		LogUtil.i("ControlCenter onRestart");
	}

	public static void onPause(Activity activity) {
		LogUtil.i("ControlCenter onPause");
	}

	public static void onResume(Activity activity) {
		LogUtil.i("ControlCenter onResume");
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		LogUtil.i("ControlCenter onNewIntent " + intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		LogUtil.i("ControlCenter onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onDestroy(Activity activity) {
		LogUtil.i("ControlCenter onDestroy");
	}

	public static void getOrderDetail(Activity activity, int orderId, PayCallBack callBack) {
		String message = "no paid order " + orderId;
		LogUtil.i("ControlCenter getOrderDetail: " + message);
		callBack.onFail(message);
	}
}
