package com.netease.messiah;

import android.app.Activity;

/**
 * Registers the Push bridge with the engine.
 */
public class Push {
	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();

	public Push(Activity activity) {
	}

	public void initialize() {
		NativeRegisterClass();
	}
}
