package com.netease.messiah;

import android.app.Activity;

/**
 * Registers the CCChat bridge with the engine.
 */
public class CCChat {
	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();

	public CCChat(Activity activity) {
	}

	public void initialize() {
		NativeRegisterClass();
	}
}
