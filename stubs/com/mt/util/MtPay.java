// Stand-in for the pay SDK's entry point, as the billing service can't be had here. Its exit
// dialog is a plain AlertDialog.
package com.mt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mt.pay.callback.ExitCallback;
import com.mt.util.common.LogUtil;

public class MtPay {
	public static void start(Activity activity) {
		LogUtil.i("MtPay start");
	}

	public static void exitSdk(Activity activity, final ExitCallback callback) {
		LogUtil.i("MtPay exitSdk");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					callback.onConfirmExit();
				} else {
					callback.onCancelExit();
				}
			}
		};
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗?")
				.setPositiveButton("退出", listener)
				.setNegativeButton("取消", listener)
				.show();
	}
}
