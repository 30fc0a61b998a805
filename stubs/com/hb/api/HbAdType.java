// Stand-in for the ad SDK's ad kinds, which can't be had here.
package com.hb.api;

public enum HbAdType {
	BANNER, INTERSTIAL, VIDEO, INFEED, FEED
}
