package com.netease.messiah;

import android.app.Activity;

/**
 * Registers the platform bridge with the engine and carries the patcher's answers back to it.
 */
public class Platform {
	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();
	public static native void OnFileUnzipped(String path, boolean result);
	public static native void OnPatcherAlert(int result);
	public static native void OnPatcherRepair();

	public Platform(Activity activity) {
	}

	public void initialize() {
		NativeRegisterClass();
	}
}
