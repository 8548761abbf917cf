/*
 * Keeps the most recently constructed dialog in a static field, so the static calls, which get no
 * activity, can reach it. Each call sets the tip text, makes either the progress line or the
 * repair button visible, and shows the dialog.
 */
package com.netease.messiah;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.glycq.R;

/**
 * Full-screen dialog over the native surface that shows the patcher's progress. Its repair button
 * calls the activity's onClickPatchRepair through the layout's android:onClick.
 */
public class SplashDialog extends Dialog {
	/**
	 * Set by every constructor call. The static methods dereference it, so a dialog must have been
	 * made before either of them runs.
	 */
	private static SplashDialog instance = null;

	public SplashDialog(Activity activity) {
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.messiah_splash);
		instance = this;
	}

	public static void showPatcherHint(String tip, String progress) {
		instance.show(tip, progress, View.VISIBLE, View.GONE);
	}

	/**
	 * Clears the progress text and hides it, showing the repair button in its place.
	 */
	public static void showPatcherRepair(String tip) {
		instance.show(tip, "", View.GONE, View.VISIBLE);
	}

	private void show(String tip, String progress, int progressVisibility, int repairVisibility) {
		((TextView) findViewById(R.id.messiah_patcher_tip)).setText(tip);
		TextView progressView = (TextView) findViewById(R.id.messiah_patcher_progress);
		progressView.setText(progress);
		progressView.setVisibility(progressVisibility);
		findViewById(R.id.messiah_patcher_repair).setVisibility(repairVisibility);
		show();
	}
}
