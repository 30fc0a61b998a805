// Stand-in for the pay SDK's exit callback, which can't be had here.
package com.mt.pay.callback;

public interface ExitCallback {
	void onConfirmExit();

	void onCancelExit();
}
