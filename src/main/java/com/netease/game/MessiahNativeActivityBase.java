package com.netease.game;

import android.app.NativeActivity;
import android.os.Bundle;

import com.netease.messiah.SplashDialog;

/**
 * Hosts the native engine (libGame.so, named by the manifest's android.app.lib_name meta-data).
 * The splash dialog is made here, as this is the one place that has the activity before the
 * engine's first call.
 */
public class MessiahNativeActivityBase extends NativeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashDialog(this);
	}
}
