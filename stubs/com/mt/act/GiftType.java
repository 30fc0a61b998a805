// Stand-in for the operations SDK's gift kinds, which can't be had here.
package com.mt.act;

public enum GiftType {
	EXCHANGE_TYPE
}
