// Stand-in for the share SDK: an activity that another app opens with its answer to a share. It
// hands the answering intent on (here, to the log) and closes.
package com.netease.ntsharesdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ShareAnswerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleAnswer(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleAnswer(intent);
	}

	private void handleAnswer(Intent intent) {
		Log.d("NtShareSdk", getClass().getSimpleName() + " answer: " + intent + " " + intent.getExtras());
		finish();
	}
}
