package com.netease.messiah;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * Registers the channel bridge with the engine and receives the activity's lifecycle. No channel
 * SDK stands behind it, so each hook only logs its call.
 */
public class Channel {
	private final static String TAG = "Messiah Channel";

	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();

	public Channel(Activity activity) {
	}

	public void initialize() {
		NativeRegisterClass();
	}

	public void OnPause() {
		Log.d(TAG, "OnPause");
	}

	public void onStart() {
		Log.d(TAG, "onStart");
	}

	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, String.format("onActivityResult %d %d", requestCode, resultCode));
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "onWindowFocusChanged " + hasFocus);
	}

	public void onConfigurationChanged(Configuration config) {
		Log.d(TAG, "onConfigurationChanged " + config.orientation);
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent " + intent);
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
	}

	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
	}
}
