// Stand-in for the GM tool SDK's bridge: it logs the calls that reach it.
package com.netease.unisdk.gmbridge;

import android.content.Intent;
import android.util.Log;

public class UnisdkNtGmBridge {
	private static final String TAG = "UnisdkNtGmBridge";

	public static void ntOnPause() {
		Log.d(TAG, "ntOnPause");
	}

	public static void ntOnActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "ntOnActivityResult " + requestCode + " " + resultCode);
	}
}
