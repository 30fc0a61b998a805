// Stand-in for the ad SDK's base activity, which can't be had here: a plain Activity.
package com.hb.api;

import android.app.Activity;

public class HbBaseActivity extends Activity {
}
