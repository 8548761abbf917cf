/*
 * Checks how getAppFileDirectory picks its folder. It takes the external files dir when it has
 * room, reuses a path recorded in the stamp file when that folder still exists, and falls back to
 * the internal files dir when external storage is unavailable. The chosen path is written as text
 * to the stamp file under getFilesDir.
 */
package com.netease.game;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppFileDirectoryTest extends AbstractGameTest {

	private File stamp() {
		return new File(activity.getFilesDir(), "messiah_app_file_directory");
	}

	@Test
	public void externalFilesDirWithOneGibFreeIsChosenRecordedAndGivesPhotoItsFolder() throws Exception {
		File external = activity.getExternalFilesDir(null);
		// 262,144 blocks of 4096 bytes are 1,073,741,824 bytes, one GiB free.
		ShadowStatFs.registerStats(external, 262144, 262144, 262144);

		assertEquals(external.getPath(), MessiahNativeActivity.getAppFileDirectory());
		assertEquals(external.getPath(), read(stamp()));
		assertTrue(new File(external, "LocalData/capture_img").isDirectory());
	}

	@Test
	public void recordedDirectoryThatStillExistsIsReused() throws Exception {
		File recorded = activity.getDir("recorded", 0);
		write(stamp(), recorded.getPath());
		ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 262144, 262144, 262144);

		assertEquals(recorded.getPath(), MessiahNativeActivity.getAppFileDirectory());
	}

	@Test
	public void withNoExternalFilesDirTheInternalFilesDirIsChosen() throws Exception {
		// A state other than mounted; for it the test expects the internal files dir and the same
		// path in the stamp.
		ShadowEnvironment.setExternalStorageState("unknown");

		assertEquals(activity.getFilesDir().getPath(), MessiahNativeActivity.getAppFileDirectory());
		assertEquals(activity.getFilesDir().getPath(), read(stamp()));
	}
}
