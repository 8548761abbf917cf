/*
 * Before each test, resets the static state a fresh process would have and builds the activity
 * through Robolectric's full setup. It keeps the controller and activity for the test. The static
 * helpers read log messages by tag, run queued main-looper work, and read or write files as UTF-8.
 */
package com.netease.game;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import engine.Engine;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the game as the host does before each test. A real launch is a new process (onDestroy
 * ends it), so the activity's guards, the engine's record and the crash handler chain start fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AbstractGameTest {
	protected ActivityController<MessiahNativeActivity> controller;
	protected MessiahNativeActivity activity;

	@Before
	public void launch() {
		// Each reset comes before buildActivity, so the launch below starts from it. Clearing
		// Engine.calls leaves only this test's calls, which lets tests assert exact call lists and
		// their order.
		ReflectionHelpers.setStaticField(MessiahNativeActivity.class, "appFileDirectoryGuard", false);
		ReflectionHelpers.setStaticField(MessiahNativeActivity.class, "deviceInfoGuard", false);
		// Cleared so that any default handler the launch installs finds none left over from an
		// earlier test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Engine.calls.clear();
		controller = Robolectric.buildActivity(MessiahNativeActivity.class).setup();
		activity = controller.get();
	}

	protected static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	protected static void write(File file, String text) throws IOException {
		// Makes missing parent folders first, so a test can seed a file such as data/a.txt in a
		// folder that does not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
