package com.netease.messiah;

import android.app.Activity;

/**
 * Registers the Social bridge with the engine.
 */
public class Social {
	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();

	public Social(Activity activity) {
	}

	public void initialize() {
		NativeRegisterClass();
	}
}
