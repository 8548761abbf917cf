/*
 * Drives the patcher's UI through the static calls the engine makes and checks what the user sees
 * and what goes back to the engine. For the splash, that is its tip, progress and repair button,
 * whose click gives OnPatcherRepair. For the alert, OK answers 1 and Cancel answers 0. Each call
 * is followed by idle(), because the dialogs are expected to change only once queued main-looper
 * work has run.
 */
package com.netease.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.netease.glycq.R;
import com.netease.messiah.SplashDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

import engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatcherTest extends AbstractGameTest {

	@Test
	public void splashShowsHintThenRepairWhoseButtonTellsTheEngine() {
		MessiahNativeActivity.showPatcherHint("Updating", "50%");
		idle();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashDialog && splash.isShowing());
		assertEquals("Updating", ((TextView) splash.findViewById(R.id.messiah_patcher_tip)).getText().toString());
		assertEquals("50%", ((TextView) splash.findViewById(R.id.messiah_patcher_progress)).getText().toString());
		View repair = splash.findViewById(R.id.messiah_patcher_repair);
		assertEquals(View.GONE, repair.getVisibility());

		MessiahNativeActivity.showPatcherRepair("Files are damaged");
		idle();
		assertEquals("Files are damaged", ((TextView) splash.findViewById(R.id.messiah_patcher_tip)).getText().toString());
		assertEquals(View.VISIBLE, repair.getVisibility());
		// The click goes through the layout's android:onClick to the activity, which is expected
		// to report to the engine.
		repair.performClick();
		assertTrue(Engine.calls.contains("Platform.OnPatcherRepair()"));
	}

	private static AlertDialog showAlert() {
		MessiahNativeActivity.showPatcherAlert("Download 20 MB?", "Update");
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void alertAnswersOkAsOneAndCancelAsZeroShowingOneAtATime() {
		AlertDialog first = showAlert();
		assertEquals("Download 20 MB?", shadowOf(first).getMessage());
		// Showing a second alert dismisses the first, so at most one is open at a time.
		AlertDialog second = showAlert();
		assertFalse(first.isShowing());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A third alert, answered with Cancel.
		showAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		// Filtering keeps the call order, so the OK answer must come before the Cancel answer.
		assertEquals(Arrays.asList("Platform.OnPatcherAlert(1)", "Platform.OnPatcherAlert(0)"),
				Engine.calls.stream().filter(call -> call.startsWith("Platform.OnPatcherAlert")).collect(Collectors.toList()));
	}

	@Test
	public void closePatcherAlertClosesIt() {
		AlertDialog alert = showAlert();
		assertTrue(alert.isShowing());
		MessiahNativeActivity.closePatcherAlert();
		idle();
		assertFalse(alert.isShowing());
	}
}
