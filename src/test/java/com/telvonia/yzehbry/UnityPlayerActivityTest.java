/*
 * Drives UnityPlayerActivity under Robolectric and checks what it did through the Android log and
 * the toasts. The player writes each call and each UnitySendMessage under the tag Unity, the pay
 * and exchange classes write under MtPay, and the ad classes write under HbAd. Each test calls
 * launch() first, which fills the controller and activity fields. Most tests then clear ShadowLog,
 * so later asserts see only the lines their own steps wrote. Ad loads and exchange answers are
 * posted to the main looper, so idle() must run before their results show, and fromUnityThread
 * makes calls off the main thread as the engine does.
 */
package com.telvonia.yzehbry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * Kept so that tests can drive lifecycle steps, configuration changes and focus changes after
	 * launch. It is a wildcard type because the activity class is read from the manifest at run
	 * time.
	 */
	private ActivityController<? extends Activity> controller;
	/**
	 * The same object as controller.get(), cast so that tests can call its Unity-facing request
	 * methods.
	 */
	private UnityPlayerActivity activity;

	/**
	 * Starts the activity that the manifest's launcher intent names, as Android does.
	 */
	private void launch() throws Exception {
		// getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
		// this line then fails with a NullPointerException.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telvonia.yzehbry");
		// setup() runs create, start, postCreate, resume and visible, so every test begins with
		// the activity resumed and its window shown.
		controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		// The cast throws ClassCastException if the launcher activity is not a
		// UnityPlayerActivity.
		activity = (UnityPlayerActivity) controller.get();
	}

	/**
	 * Returns the messages only, in the order they were logged, so asserts can compare whole
	 * sequences.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What Unity got, one "gameObject method message" a line. */
	private static List<String> sent() {
		List<String> messages = new ArrayList<>();
		for (String message : log("Unity")) {
			if (message.startsWith("UnitySendMessage ")) {
				// The prefix "UnitySendMessage " is 17 characters long, which is why substring(17)
				// starts at the game object. trim drops the trailing space that is left when the
				// message part is empty.
				messages.add(message.substring(17).trim());
			}
		}
		return messages;
	}

	/**
	 * Calls the activity from a thread with no looper, as Unity does, and returns what it threw.
	 */
	private static Throwable fromUnityThread(Runnable call) throws InterruptedException {
		// A one-slot array is used because the lambda can capture only effectively final locals.
		// join() makes the write visible to this thread before it is read.
		final Throwable[] thrown = new Throwable[1];
		Thread unity = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		unity.start();
		// Waits for the call to end, so anything the call posted to the main looper is queued but
		// does not run until idle().
		unity.join();
		return thrown[0];
	}

	private static void idle() {
		// Runs the tasks already due on the paused main looper, such as ad-ready callbacks,
		// exchange answers and toasts posted from other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(content.getChildAt(0).hasFocus());
		assertTrue(log("MtPay").contains("MtPay start"));
		List<String> ads = log("HbAd");
		// Each of the six ad slots is loaded at start with its own id. contains is used because
		// launch also writes other HbAd lines.
		for (String ad : new String[] {"BANNER loadAd YOUR_BANNER_AD_ID", "INTERSTIAL loadAd YOUR_INTER_AD_ID", "INTERSTIAL loadAd YOUR_INTER2_AD_ID", "VIDEO loadAd YOUR_VIDEO_AD_ID", "INFEED loadAd YOUR_INFEED_AD_ID", "FEED loadAd YOUR_FEED_AD_ID"}) {
			assertTrue(ad, ads.contains(ad));
		}
		activity.request_android_umengLogin();
		// The login answer reaches Unity without idle().
		assertEquals(Arrays.asList("platform/umeng callback_Umeng official"), sent());
	}

	@Test
	public void inputAndSystemEventsReachThePlayer() throws Exception {
		launch();
		// The log is cleared so that the count of eight below covers only these steps.
		ShadowLog.clear();
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// The constructor taking time, characters, device and flags builds an ACTION_MULTIPLE
		// event that carries text.
		activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
		// BACK is not among the eight lines, because the activity opens the exit dialog instead of
		// passing the key to the player.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onLowMemory();
		// Only one of these two trim levels reaches the player. Together with onLowMemory, that
		// gives exactly the two lowMemory lines asserted below.
		activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_CRITICAL);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		List<String> unity = log("Unity");
		assertEquals(8, unity.size());
		assertTrue(unity.get(0).startsWith("injectEvent MotionEvent { action=ACTION_DOWN"));
		assertTrue(unity.get(1).startsWith("injectEvent MotionEvent { action=ACTION_HOVER_MOVE"));
		assertTrue(unity.get(2).startsWith("injectEvent KeyEvent { action=ACTION_UP"));
		assertTrue(unity.get(3).startsWith("injectEvent KeyEvent { action=ACTION_MULTIPLE"));
		assertEquals(Arrays.asList("lowMemory", "lowMemory"), unity.subList(4, 6));
		// Configuration.toString writes landscape orientation as "land".
		assertTrue(unity.get(6).contains("land"));
		assertEquals("windowFocusChanged false", unity.get(7));
	}

	@Test
	public void lifecycleReachesPlayerPaySdkAndAds() throws Exception {
		launch();
		assertTrue(log("HbAd").contains("HbAdEntry onActivityCreate"));
		ShadowLog.clear();
		// restart() leads to both onRestart and onStart. That is why "start" comes right before
		// "quit" in the Unity list, and why the first five pay lines end with onRestart and
		// onStart.
		controller.pause().resume().pause().stop().restart();
		Intent newIntent = new Intent("again");
		controller.newIntent(newIntent);
		// Compares references, so the activity has to keep the very intent it was given.
		assertTrue(activity.getIntent() == newIntent);
		// RESULT_OK is -1, which is why the pay and ad logs read "7 -1".
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		activity.onRequestPermissionsResult(8, new String[] {"p"}, new int[] {0});
		controller.destroy();
		assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "start", "quit"), log("Unity"));
		List<String> pay = log("MtPay");
		assertEquals(Arrays.asList("ControlCenter onPause", "ControlCenter onResume", "ControlCenter onPause", "ControlCenter onRestart", "ControlCenter onStart"), pay.subList(0, 5));
		assertTrue(pay.get(5).startsWith("ControlCenter onNewIntent Intent { act=again"));
		assertEquals(Arrays.asList("ControlCenter onActivityResult 7 -1", "ControlCenter onDestroy"), pay.subList(6, 8));
		List<String> ads = log("HbAd");
		for (String ad : new String[] {"BANNER onPause", "VIDEO onResume", "INFEED onStop", "FEED onDestory", "HbAdEntry onActivityResult 7 -1", "HbAdEntry onRequestPermissionsResult 8 [p] [0]"}) {
			assertTrue(ad, ads.contains(ad));
		}
		// The entry's destroy has to be the last HbAd line, after each ad's own onDestory.
		assertEquals("HbAdEntry onDestory", ads.get(ads.size() - 1));
	}

	@Test
	public void bannerShowsAndHides() throws Exception {
		launch();
		ShadowLog.clear();
		activity.request_android_banner();
		activity.remove_android_banner();
		// Hiding logs only a setVisibility false and starts no new load.
		assertEquals(Arrays.asList("BANNER showAd YOUR_BANNER_AD_ID", "ad show", "BANNER setVisibility true", "BANNER setVisibility false"), log("HbAd"));
	}

	@Test
	public void interstitialsAnswerUnityAndReload() throws Exception {
		launch();
		ShadowLog.clear();
		// With the first interstitial ready, one request sends callback_intel and then
		// callbackfailed_intel, and it logs a new load of the same id.
		activity.request_android_intel();
		assertEquals(Arrays.asList("platform/ad callback_intel", "platform/ad callbackfailed_intel"), sent());
		assertTrue(log("HbAd").contains("INTERSTIAL loadAd YOUR_INTER_AD_ID"));
		// Asked again before the reload has finished.
		ShadowLog.clear();
		// No idle() has run since the last request, so the reload has not landed yet. Only the
		// failure is sent, and a toast shows.
		activity.request_android_intel();
		assertEquals(Arrays.asList("platform/ad callbackfailed_intel"), sent());
		assertEquals("暂未开通...", ShadowToast.getTextOfLatestToast());
		idle();
		ShadowLog.clear();
		// This no-tips request is checked only for what Unity gets, not for toasts.
		activity.request_android_intel_withNoTips();
		assertEquals(Arrays.asList("platform/ad callbackfailed_intel"), sent());
		// The second interstitial keeps its own flag.
		ShadowLog.clear();
		// intel2 still reports a success after intel's failures, so the two interstitials do not
		// share readiness.
		activity.request_android_intel2();
		assertEquals(Arrays.asList("platform/ad callback_intel2", "platform/ad callbackfailed_intel2"), sent());
		ShadowLog.clear();
		activity.request_android_intel2();
		assertEquals(Arrays.asList("platform/ad callbackfailed_intel2"), sent());
		idle();
		assertTrue(log("HbAd").contains("INTERSTIAL loadAd YOUR_INTER2_AD_ID"));
	}

	@Test
	public void videoAnswersUnityAndLoadsOnlyWhenNoneIsReady() throws Exception {
		launch();
		ShadowLog.clear();
		// A video is already ready from launch, so loadAD logs no new load.
		activity.request_android_loadAD();
		assertFalse(log("HbAd").contains("VIDEO loadAd YOUR_VIDEO_AD_ID"));
		activity.request_android_video();
		assertEquals(Arrays.asList("platform/ad callback_jili", "platform/ad callbackfailed_jili"), sent());
		// Showing the video uses it up, so the request itself starts a new load.
		assertTrue(log("HbAd").contains("VIDEO loadAd YOUR_VIDEO_AD_ID"));
		ShadowLog.clear();
		activity.request_android_video();
		assertEquals(Arrays.asList("platform/ad callbackfailed_jili"), sent());
		assertEquals("暂未开通...", ShadowToast.getTextOfLatestToast());
		idle();
		ShadowLog.clear();
		activity.request_android_video_withNoTips();
		assertEquals(Arrays.asList("platform/ad callbackfailed_jili"), sent());
	}

	@Test
	public void infeedAndFeedSwapWithTheBannerOnlyWhenAdTypeIsShow() throws Exception {
		launch();
		ShadowLog.clear();
		activity.request_android_infeedad();
		// Infeed and then feed are shown and made visible before the banner is hidden.
		assertEquals(Arrays.asList("展示贴片广告---->", "INFEED showAd YOUR_INFEED_AD_ID", "infeed ad show", "INFEED setVisibility true", "展示feed广告---->", "FEED showAd YOUR_FEED_AD_ID", "feed ad show", "FEED setVisibility true", "BANNER setVisibility false"), log("HbAd"));
		ShadowLog.clear();
		activity.request_android_hide_infeedad();
		assertEquals(Arrays.asList("INFEED setVisibility false", "FEED setVisibility false", "BANNER showAd YOUR_BANNER_AD_ID", "ad show", "BANNER setVisibility true"), log("HbAd"));

		// Sets the AdType meta-data to "show" in the package manager's copy, which the next launch
		// reads. With it, infeed is not loaded at start, and showing or hiding it logs nothing
		// under HbAd.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.telvonia.yzehbry").applicationInfo.metaData.putString("AdType", "show");
		// launch() replaces controller and activity, and leaves the first activity as it was.
		launch();
		assertFalse(log("HbAd").contains("INFEED loadAd YOUR_INFEED_AD_ID"));
		ShadowLog.clear();
		activity.request_android_infeedad();
		activity.request_android_hide_infeedad();
		assertTrue(log("HbAd").isEmpty());
	}

	@Test
	public void offlineRequestsOnlyShowTheToast() throws Exception {
		launch();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the first offline case.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowLog.clear();
		activity.request_android_banner();
		activity.remove_android_banner();
		activity.request_android_intel();
		activity.request_android_intel2();
		activity.request_android_intel_withNoTips();
		activity.request_android_video();
		activity.request_android_video_withNoTips();
		activity.request_android_loadAD();
		activity.request_android_infeedad();
		activity.verifyExchangeCode("GOLD100");
		idle();
		// Ten calls gave ten toasts and no log line under any tag, so none of the calls reached an
		// SDK or the player.
		assertEquals(10, ShadowToast.shownToastCount());
		assertEquals("似乎断开了互联网,请检查网络设置.", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogs().isEmpty());
		// A network that is there but not connected counts as offline too.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		activity.request_android_intel();
		assertEquals(11, ShadowToast.shownToastCount());
		assertTrue(ShadowLog.getLogs().isEmpty());
		// A call from a thread without a looper must not throw, and its toast is counted only
		// after idle().
		assertNull(fromUnityThread(activity::request_android_banner));
		idle();
		assertEquals(12, ShadowToast.shownToastCount());
	}

	/**
	 * Clears the log so that sent() returns only this code's answer, and runs the looper because
	 * the answer is posted.
	 */
	private String exchange(String code) {
		ShadowLog.clear();
		activity.verifyExchangeCode(code);
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void exchangeCodes() throws Exception {
		launch();
		assertEquals("兑换成功!", exchange("GOLD100"));
		// The message is the state number, then the prop name, then the count. Here 1 is success,
		// and GOLD100's gift is 100 coin, giving 1_coin_100.
		assertEquals(Arrays.asList("platform/exchange callback_exchangeCode 1_coin_100"), sent());
		// The redeemed code is remembered, so the second try gives state 2 with the same gift.
		assertEquals("兑换码已经兑换过!", exchange("GOLD100"));
		assertEquals(Arrays.asList("platform/exchange callback_exchangeCode 2_coin_100"), sent());
		// SPRING2020's last day has passed, so it comes back as state 3 together with its gift.
		assertEquals("兑换码已过期!", exchange("SPRING2020"));
		assertEquals(Arrays.asList("platform/exchange callback_exchangeCode 3_gem_20"), sent());
		// An unknown code sends nothing to Unity and only shows a toast.
		assertEquals("礼物为空，请核对兑换码", exchange("NOSUCHCODE"));
		assertTrue(sent().isEmpty());
		// DOUBLE holds two props. The activity answers with a toast naming the gift's id and name,
		// and sends nothing.
		assertEquals("礼物数量配置错误,请检查配置id:3 名称:双倍礼包", exchange("DOUBLE"));
		assertTrue(sent().isEmpty());
		// From a non-looper thread the call must not throw, and after idle() GOLD100 is still
		// reported as used.
		assertNull(fromUnityThread(() -> activity.verifyExchangeCode("GOLD100")));
		idle();
		assertEquals(Arrays.asList("platform/exchange callback_exchangeCode 2_coin_100"), sent());
	}

	@Test
	public void orderDetailComesBackUnpaid() throws Exception {
		launch();
		ShadowLog.clear();
		activity.getOrderDetail();
		// The activity asks for order 0, and the lookup reports that it found no paid order.
		assertEquals(Arrays.asList("ControlCenter getOrderDetail: no paid order 0"), log("MtPay"));
	}

	@Test
	public void backAsksBeforeExiting() throws Exception {
		launch();
		ShadowLog.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// BACK reaches neither the player nor quit, and only opens the exit dialog.
		assertTrue(log("Unity").isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel keeps the activity running.
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SecurityManager previous = System.getSecurityManager();
		// This manager refuses System.exit, which turns the exit into a SecurityException that
		// carries its status, so the JVM running the tests survives. checkPermission is left empty
		// so that putting the previous manager back is allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// Restored in finally so that later tests run without it.
			System.setSecurityManager(previous);
		}
		// Status 0 was reached only after the activity was finishing and the ad entry was
		// destroyed, as the next two asserts show.
		assertEquals("exit 0", exit);
		assertTrue(activity.isFinishing());
		assertTrue(log("HbAd").contains("HbAdEntry onDestory"));
	}

	@Test
	public void prompts() throws Exception {
		launch();
		activity.rateme();
		assertEquals("请到应用商店评价,感谢您的肯定", ShadowToast.getTextOfLatestToast());
		// Shows another toast first, so the check after idle() proves that the posted rateme toast
		// is the latest one.
		activity.noInternet();
		assertNull(fromUnityThread(activity::rateme));
		idle();
		assertEquals("请到应用商店评价,感谢您的肯定", ShadowToast.getTextOfLatestToast());
		activity.noInternet();
		assertEquals("似乎断开了互联网,请检查网络设置.", ShadowToast.getTextOfLatestToast());
	}
}
