package com.netease.messiah;

import android.app.Activity;

/**
 * Registers the Push bridge with the engine.
 */
public class Push {
	private Activity m_activity = null;

	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();

	public Push(Activity activity) {
		m_activity = activity;
	}

	public void initialize() {
		NativeRegisterClass();
	}
}
