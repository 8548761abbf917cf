/*
 * Checks the asset-copying calls against the test assets, with paths resolved under
 * getAppFileDirectory. unzipAssets skips files already present and prefixes not listed, and
 * unzipItem overwrites. unzipPackageFile copies one file into LocalData/Patch and reports true or
 * false to the engine through Platform.OnFileUnzipped.
 */
package com.netease.game;

import org.junit.Test;

import java.io.File;

import engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AssetsTest extends AbstractGameTest {

	private File appFile(String path) {
		return new File(MessiahNativeActivity.getAppFileDirectory(), path);
	}

	@Test
	public void unzipAssetsExtractsOnlyListedPrefixesAndKeepsFilesAlreadyThere() throws Exception {
		// Seeds a file whose text differs from the asset's, so the assertions below can tell
		// whether it was kept or replaced.
		write(appFile("data/a.txt"), "kept");

		MessiahNativeActivity.unzipAssets();

		assertEquals("kept", read(appFile("data/a.txt")));
		assertEquals("b\n", read(appFile("data/b.txt")));
		assertFalse(appFile("other/o.txt").exists());
	}

	@Test
	public void unzipItemCopiesTheAssetTreeReplacingWhatIsThere() throws Exception {
		write(appFile("data/a.txt"), "old");

		MessiahNativeActivity.unzipItem("data");

		assertEquals("a\n", read(appFile("data/a.txt")));
		assertEquals("b\n", read(appFile("data/b.txt")));
	}

	@Test
	public void unzipPackageFileCopiesIntoPatchAndTellsTheEngine() throws Exception {
		MessiahNativeActivity.unzipPackageFile("p.txt");
		// A name with no matching asset still reaches the engine, with false.
		MessiahNativeActivity.unzipPackageFile("missing.txt");

		assertEquals("p\n", read(appFile("LocalData/Patch/p.txt")));
		assertTrue(Engine.calls.contains("Platform.OnFileUnzipped(p.txt, true)"));
		assertTrue(Engine.calls.contains("Platform.OnFileUnzipped(missing.txt, false)"));
	}
}
