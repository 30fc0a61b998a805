// Stand-in for the pay SDK's payment callback, which can't be had here.
package com.mt.pay.callback;

public interface PayCallBack {
	void onSuccess(String jsonData);

	void onFail(String message);

	void onCancel(String message);
}
