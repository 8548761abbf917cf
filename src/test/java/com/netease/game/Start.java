package com.netease.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as the host does: the activity is created, started, resumed and made visible,
 * with the log on stdout. It is never destroyed, as onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MessiahNativeActivity.class).setup();
	}
}
