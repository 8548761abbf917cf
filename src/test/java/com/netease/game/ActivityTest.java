/*
 * Checks what a launch sets on the window and which bridges register with the engine. It also
 * checks which lifecycle calls reach the channel and GM bridge logs, what the static queries the
 * engine makes report about the device, and how vibrate parses its pattern. Results are read from
 * the window, Robolectric shadows, log tags and Engine.calls.
 */
package com.netease.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import engine.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityTest extends AbstractGameTest {

	@Test
	public void launchKeepsScreenOnLocksLandscapeHidesBarsAndRegistersEveryBridge() {
		// FLAG_KEEP_SCREEN_ON is a single bit of the flags, so the mask is nonzero exactly when it
		// is set.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Masking with all three flags requires each of them to be set, while any other visibility
		// bits may be present.
		assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
		// Cutting each call at its first dot leaves the class name, and the list comparison checks
		// the registration order as well as the set.
		assertEquals(Arrays.asList("MessiahNativeActivity", "Channel", "Dump", "Platform", "CCChat", "Photo", "Social", "Push"),
				Engine.calls.stream().filter(call -> call.endsWith(".NativeRegisterClass()"))
						.map(call -> call.substring(0, call.indexOf('.'))).collect(Collectors.toList()));
	}

	@Test
	public void lifecycleReachesChannelAndGmBridgeAndConfigurationIsAppliedAgainAfter200Ms() {
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		activity.onWindowFocusChanged(true);
		activity.onNewIntent(new Intent("again"));
		activity.onSaveInstanceState(new Bundle());
		activity.onConfigurationChanged(config);
		// Going from pause to resume through stop and restart gives OnPause, onStop, onRestart,
		// onStart and onResume in the channel log.
		controller.pause().stop().restart().resume();
		activity.onBackPressed();

		// The first onStart and onResume come from setup() in the launch, before any call made in
		// this test.
		assertEquals(Arrays.asList("onStart", "onResume", "onWindowFocusChanged true",
				"onNewIntent Intent { act=again }", "onSaveInstanceState", "onConfigurationChanged " + config.orientation,
				"OnPause", "onStop", "onRestart", "onStart", "onResume", "onBackPressed"), logs("Messiah Channel"));
		// Of all the calls above, only pause is expected in the GM bridge log.
		assertEquals(Arrays.asList("ntOnPause"), logs("UnisdkNtGmBridge"));

		// The configuration reset is delayed: it is absent right after onConfigurationChanged and
		// present once the main looper has been advanced by 200 ms.
		assertFalse(logs("Messiah Native Activity").contains("reset configuration"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(logs("Messiah Native Activity").contains("reset configuration"));
	}

	@Test
	@Config(qualifiers = "land-xhdpi")
	public void engineQueriesAnswerFromTheDevice() {
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, MessiahNativeActivity.getScreenOrientation());
		assertEquals(320, MessiahNativeActivity.getDensityDpi());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(123456789, MessiahNativeActivity.getAvailableMemory());
		// 3L << 30 is 3,221,225,472 bytes, which is past Integer.MAX_VALUE (2,147,483,647), so the
		// result is expected to be clamped to the int maximum. Only the field changes here, with
		// no new setMemoryInfo call.
		memory.availMem = 3L << 30;
		assertEquals(Integer.MAX_VALUE, MessiahNativeActivity.getAvailableMemory());

		assertEquals(Build.MODEL, MessiahNativeActivity.getDeviceInfo("model"));
		// An unknown key gives an empty string, not null.
		assertEquals("", MessiahNativeActivity.getDeviceInfo("no such key"));
	}

	@Test
	public void availableSizeIsFreeBytesInKibEvenPastTheIntRange() {
		// 786,432 blocks of 4096 bytes are 3,221,225,472 bytes, more than an int holds.
		ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 786432, 786432, 786432);
		// 3,221,225,472 / 1024 = 3,145,728, so the result is in KiB and the byte count was not
		// narrowed to an int on the way.
		assertEquals(3145728, MessiahNativeActivity.getAvailableSize());
	}

	@Test
	public void vibratePlaysThePatternOnceAndIgnoresOneThatDoesNotParse() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		MessiahNativeActivity.vibrate("0 100 50 100");
		assertArrayEquals(new long[] { 0, 100, 50, 100 }, shadowOf(vibrator).getPattern());
		// A repeat index of -1 means the pattern plays once.
		assertEquals(-1, shadowOf(vibrator).getRepeat());

		// The letter makes parsing fail; the shadow still holds the first pattern, which shows no
		// new vibration started.
		MessiahNativeActivity.vibrate("0 a 50");
		assertArrayEquals(new long[] { 0, 100, 50, 100 }, shadowOf(vibrator).getPattern());
	}
}
