// Small working replacement for the operations server's exchange-code check, which can't be had
// here. Its codes are the table below; a redeemed code is kept in the app's preferences.
package com.mt.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mt.act.Gift;
import com.mt.act.GiftType;
import com.mt.act.Prop;
import com.mt.act.VerifyCodeCallBack;
import com.mt.act.VerifyState;
import com.mt.util.common.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MtActivity {
	private static final Map<String, Gift> GIFTS = new HashMap<>();
	/*每个兑换码的最后有效日 (yyyy-MM-dd)*/
	private static final Map<String, String> LAST_DAYS = new HashMap<>();

	static {
		addCode("GOLD100", "2099-12-31", new Gift(1, "金币礼包", GiftType.EXCHANGE_TYPE, new Prop("coin", 100)));
		addCode("SPRING2020", "2020-02-29", new Gift(2, "春节礼包", GiftType.EXCHANGE_TYPE, new Prop("gem", 20)));
		addCode("DOUBLE", "2099-12-31", new Gift(3, "双倍礼包", GiftType.EXCHANGE_TYPE, new Prop("coin", 50), new Prop("gem", 5)));
	}

	private static void addCode(String code, String lastDay, Gift gift) {
		GIFTS.put(code, gift);
		LAST_DAYS.put(code, lastDay);
	}

	public static ArrayList<Gift> getGiftByType(GiftType type) {
		ArrayList<Gift> gifts = new ArrayList<>();
		for (Gift gift : GIFTS.values()) {
			if (gift.type == type) {
				gifts.add(gift);
			}
		}
		return gifts;
	}

	/**
	 * Answers later on the main thread, as the server's reply would come.
	 */
	public static void verifyExchangeCode(Activity activity, final String code, final VerifyCodeCallBack callBack) {
		LogUtil.i("MtActivity verifyExchangeCode " + code);
		final SharedPreferences redeemed = activity.getSharedPreferences("mt_exchange_codes", Context.MODE_PRIVATE);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Gift gift = GIFTS.get(code);
				String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
				if (gift == null) {
					callBack.verifyResult(VerifyState.CODE_VERIFY_UNKOWN, null);
				} else if (today.compareTo(LAST_DAYS.get(code)) > 0) {
					callBack.verifyResult(VerifyState.CODE_VERIFY_TIMEOUT, gift);
				} else if (redeemed.getBoolean(code, false)) {
					callBack.verifyResult(VerifyState.CODE_VERIFY_USERD, gift);
				} else {
					redeemed.edit().putBoolean(code, true).apply();
					callBack.verifyResult(VerifyState.CODE_VERIFY_SUCCESS, gift);
				}
			}
		});
	}
}
