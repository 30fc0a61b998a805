// Stand-in for the operations SDK's exchange-code callback, which can't be had here.
package com.mt.act;

public interface VerifyCodeCallBack {
	void verifyResult(VerifyState state, Gift gift);
}
