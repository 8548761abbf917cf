/*
 * Follows the photo flow from selectPhoto through a chooser dialog, the camera or gallery request,
 * and the Crop library's square crop, back to onActivityResult. It checks the saved photo.jpg
 * under LocalData/capture_img and the OnGetPhotoPathCallback sent to the engine. Images are real
 * JPEGs written with ImageIO, so the saved photo has content. Results are fed in by calling
 * onActivityResult as the started activities would.
 */
package com.netease.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.messiah.Photo;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import engine.Engine;
import engine.MediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AbstractGameTest {

	private static void writeJpeg(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/**
	 * In these tests the positive button picks the camera and the neutral button picks the
	 * library.
	 */
	private void pickFromDialog(int button) {
		Photo.getInstance().selectPhoto();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private void cropResult(File cropped) {
		activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK,
				new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
	}

	@Test
	public void cameraPhotoIsCroppedSquareScaledSavedAndReported() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Called before selecting, so the app directory is known; without it selectPhoto answers
		// empty at once, as a later test shows.
		String appDirectory = MessiahNativeActivity.getAppFileDirectory();
		pickFromDialog(DialogInterface.BUTTON_POSITIVE);
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File capture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeJpeg(capture, 100);

		// The camera result carries no data; the photo is read from the file the capture intent
		// named.
		activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(Uri.fromFile(capture), crop.getData());
		assertEquals(1, crop.getIntExtra("aspect_x", 0));
		assertEquals(1, crop.getIntExtra("aspect_y", 0));
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(activity.getCacheDir(), "cropped"), cropped);
		// A 2000 px square is larger than the default maximum, which the callback shows as 1024 by
		// 1024.
		writeJpeg(cropped, 2000);

		cropResult(cropped);
		File photo = new File(appDirectory, "LocalData/capture_img/photo.jpg");
		// length() is 0 for a missing file, so this proves the photo exists and has content.
		assertTrue(photo.length() > 0);
		assertTrue(Engine.calls.contains("Photo.OnGetPhotoPathCallback(" + photo.getAbsolutePath() + ", 1024, 1024)"));
		// Both temporary files, the capture and the crop, are gone once the photo is saved.
		assertFalse(capture.exists() || cropped.exists());
	}

	@Test
	public void beforeTheAppDirectoryIsKnownSelectPhotoAnswersEmpty() {
		Photo.getInstance().selectPhoto();
		// With no getAppFileDirectory call in this test, the answer is immediate: an empty path
		// and a size of 0 by 0.
		assertTrue(Engine.calls.contains("Photo.OnGetPhotoPathCallback(, 0, 0)"));
	}

	@Test
	public void libraryPickIsCroppedAndNonPositiveClipSizesAreIgnored() throws Exception {
		// Called only for its effect of choosing the directory.
		MessiahNativeActivity.getAppFileDirectory();
		Photo.getInstance().setMaxClipSize(256, 256);
		// Zero and negative sizes leave the 256 by 256 limit in place, so the 600 px crop is
		// reported as 256, 256.
		Photo.getInstance().setMaxClipSize(0, -1);
		pickFromDialog(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Crop.REQUEST_PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		Uri picked = Uri.parse("content://media/external/images/media/7");
		activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());

		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeJpeg(cropped, 600);
		cropResult(cropped);
		assertTrue(Engine.calls.stream().anyMatch(call -> call.endsWith("photo.jpg, 256, 256)")));
	}

	@Test
	public void resultsThatPhotoOwnsStopThereOthersReachChannelAndGmBridge() {
		// A crop error is logged under the Photo tag with the message of the error extra. This
		// result and the cancelled pick stop in Photo.
		activity.onActivityResult(Crop.REQUEST_CROP, Crop.RESULT_ERROR,
				new Intent().putExtra("error", new RuntimeException("bad image")));
		activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(77, Activity.RESULT_OK, null);

		assertTrue(logs("Messiah Photo").contains("Photo Crop Error: bad image"));
		// Only request 77 reaches Channel and the GM bridge; -1 is the value of RESULT_OK.
		assertEquals(Arrays.asList("onActivityResult 77 -1"),
				logs("Messiah Channel").stream().filter(log -> log.startsWith("onActivityResult")).toList());
		assertEquals(Arrays.asList("ntOnActivityResult 77 -1"), logs("UnisdkNtGmBridge"));
	}
}
