// Stand-in for the operations SDK's answers to an exchange code, which can't be had here.
package com.mt.act;

public enum VerifyState {
	CODE_VERIFY_SUCCESS, CODE_VERIFY_USERD, CODE_VERIFY_TIMEOUT, CODE_VERIFY_UNKOWN
}
