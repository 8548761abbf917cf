/*
 * Lets native code obtain an image chosen by the user from the camera or a gallery pick. The image
 * is cropped square with the Crop library, downsampled, clamped to a maximum size and saved as
 * JPEG to photo.jpg. The path and final size are reported back through OnGetPhotoPathCallback. The
 * constructor must run first, because it sets the static instance and activity that the static
 * initPath uses to create directories and enable the feature. selectPhoto then shows a chooser.
 * The host activity must pass its results to onActivityResult, which chains a camera or pick
 * result into a crop request and the crop result into the final save.
 */
package com.netease.messiah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.netease.glycq.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Photo {
	private final static String TAG = "Messiah Photo";

	/**
	 * Static and replaced by each new Photo, so the most recent constructor's activity is used
	 * everywhere, including by the static initPath.
	 */
	private static Activity m_activity = null;

	public static Photo instance = null;

	static {
		System.loadLibrary("Game");
	}

	// for native call
	public static native void NativeRegisterClass();
	/**
	 * Called with "" and 0,0 when the feature is disabled, and with the saved file path and final
	 * width and height on success.
	 */
	public static native void OnGetPhotoPathCallback(String fullPathName, int width, int height);

	private String m_pick_root = null;
	private File m_captureFile = null;
	private File m_cropFile = null;

	/**
	 * Stays false until initPath creates both directories. selectPhoto reports failure immediately
	 * while it is false.
	 */
	private boolean m_enable = false;
	/**
	 * These caps, 1024x1024 by default, drive the sampling, the size clamp and the JPEG quality.
	 */
	private int m_maxWidth = 1024;
	private int m_maxHeight = 1024;

	private int REQUEST_CAPTURE = 1;

	public Photo(Activity activity) {
		m_activity = activity;
		instance = this;
		// Derived from this object's hash code so that onActivityResult can tell its camera
		// request apart from Crop's own request codes.
		REQUEST_CAPTURE = Math.abs(this.hashCode());
		Log.d(TAG, String.format("Photo REQUEST_CAPTURE: %d", REQUEST_CAPTURE));
	}

	public static Photo getInstance() {
		Log.d(TAG, "getInstance");
		if (instance == null) {
			Log.d(TAG, "instance is null");
		}
		return instance;
	}

	public void initialize() {
		NativeRegisterClass();
	}

	/**
	 * Dereferences instance, so a Photo must have been constructed before this is called. For
	 * example, appPath "/data/x" gives "/data/x/LocalData/capture_img".
	 */
	public static void initPath(String appPath) {
		instance.m_enable = true;
		instance.m_pick_root = appPath + "/LocalData/capture_img";
		Log.d(TAG, String.format("Photo m_pick_root: %s", instance.m_pick_root));
		File pickrootdir = new File(instance.m_pick_root);
		if (!pickrootdir.exists()) {
			pickrootdir.mkdirs();
			// Existence is checked again rather than relying on the mkdirs return value. A
			// directory that is still missing disables the feature.
			if (!pickrootdir.exists()) {
				instance.m_enable = false;
				Log.d(TAG, String.format("Fail to mkdirs: %s", pickrootdir.getPath()));
			}
		}
		if (!m_activity.getCacheDir().exists()) {
			m_activity.getCacheDir().mkdirs();
			if (!m_activity.getCacheDir().exists()) {
				instance.m_enable = false;
				Log.d(TAG, String.format("Fail to mkdirs: %s", m_activity.getCacheDir().getPath()));
			}
		}
		// The capture and crop files are only assigned when both directories exist.
		if (instance.m_enable) {
			instance.m_captureFile = new File(pickrootdir, "messiah_capture.jpg");
			instance.m_cropFile = new File(m_activity.getCacheDir(), "cropped");
		}
	}

	/**
	 * Non-positive sizes are ignored, and the previous caps are kept.
	 */
	public void setMaxClipSize(int width, int height) {
		if (width > 0 && height > 0) {
			m_maxWidth = width;
			m_maxHeight = height;
		}
	}

	public void selectPhoto() {
		Log.d(TAG, String.format("Photo selectPhoto"));
		if (!m_enable) {
			OnGetPhotoPathCallback("", 0, 0);
		} else {
			// The camera button writes its image to m_captureFile under REQUEST_CAPTURE. The
			// library button uses Crop.pickImage, whose answer arrives as Crop.REQUEST_PICK.
			final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity)
				.setTitle(R.string.messiah_pick_image).setIcon(R.drawable.ic_launcher)
				.setCancelable(false)
				.setPositiveButton(R.string.messiah_pick_from_camera, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!m_captureFile.exists()) {
							File dirFile = m_captureFile.getParentFile();
							dirFile.mkdirs();
						}
						Uri uri = Uri.fromFile(m_captureFile);

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						Log.d(TAG, String.format("Photo messiah_pick_from_camera: %d", REQUEST_CAPTURE));
						m_activity.startActivityForResult(intent, REQUEST_CAPTURE);
					}
				}).setNeutralButton(R.string.messiah_pick_from_library, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, String.format("Photo messiah_pick_from_library"));
						Crop.pickImage(m_activity);
					}
				}).setNegativeButton(R.string.messiah_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling simply closes the dialog, and native code receives no
						// callback at all.
						return;
					}
				});

				// Leftover files are deleted before the dialog shows, so a stale capture cannot be
				// cropped if the camera writes nothing.
				m_activity.runOnUiThread(new Runnable() {
					public void run() {
						if (m_cropFile.exists()) {
							m_cropFile.delete();
						}
						if (m_captureFile.exists()) {
							m_captureFile.delete();
						}
						builder.create().show();
					}
				});
		}
	}

	/**
	 * Returns the largest power of two at which half of each dimension, divided by it, still meets
	 * the request; it returns 1 unless both dimensions exceed it. For 4000x3000 against 1024x1024,
	 * the halves are 2000x1500. At 1 both halves pass, so the size becomes 2; at 2 the 1500 half
	 * gives 750, which fails, so 2 is returned.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight && width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		Log.d(TAG, String.format("inSampleSize: %d", inSampleSize));
		return inSampleSize;
	}

	/**
	 * Two passes over the image. The first, with inJustDecodeBounds, reads only the dimensions.
	 * The stream is then reopened because the first pass consumed it, and the second pass decodes
	 * at the computed sample size. The result may be null if decoding fails.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri imageUri, int reqWidth, int reqHeight) throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream iStream = context.getContentResolver().openInputStream(imageUri);
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(iStream, null, options);
		iStream.close();
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		iStream = context.getContentResolver().openInputStream(imageUri);
		Bitmap bmp = BitmapFactory.decodeStream(iStream, null, options);
		iStream.close();
		return bmp;
	}

	/**
	 * Returns true for any of the three handled request codes, whatever the result code, so the
	 * caller knows the result was consumed.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		// A camera result crops the captured file square into m_cropFile. That crop's result comes
		// back as Crop.REQUEST_CROP.
		if (requestCode == REQUEST_CAPTURE) {
			Log.d(TAG, String.format("Photo onActivityResult %d %d", requestCode, resultCode));
			result = true;
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, String.format("Photo CAPTURE: " + m_captureFile.getAbsolutePath() + "; "
						+ m_cropFile.getAbsolutePath()));
				if (m_captureFile.exists() && m_cropFile != null) {
					Uri src = Uri.fromFile(m_captureFile);
					Uri dst = Uri.fromFile(m_cropFile);
					if (src != null && dst != null) {
						Crop cp = new Crop(src);
						if (cp != null) {
							cp = cp.output(dst);
						}
						if (cp != null) {
							cp = cp.asSquare();
						}
						if (cp != null) {
							cp.start(m_activity);
						}
					}
				}
			}
		} else if (requestCode == Crop.REQUEST_PICK) {
			Log.d(TAG, String.format("Photo onActivityResult %d %d", requestCode, resultCode));
			result = true;
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, String.format("Photo PICK: " + m_cropFile.getAbsolutePath()));
				try {
					if (m_cropFile != null && data != null) {
						// A gallery result uses the picked content URI as the crop source.
						Uri src = data.getData();
						Uri dst = Uri.fromFile(m_cropFile);
						if (src != null && dst != null) {
							Crop cp = new Crop(src);
							if (cp != null) {
								cp = cp.output(dst);
							}
							if (cp != null) {
								cp = cp.asSquare();
							}
							if (cp != null) {
								cp.start(m_activity);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			Log.d(TAG, String.format("Photo onActivityResult %d %d", requestCode, resultCode));
			result = true;
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri output = Crop.getOutput(data);
					Bitmap bitmap = decodeSampledBitmapFromUri(m_activity, output, m_maxWidth, m_maxHeight);
					// A failed decode returns without calling back to native code.
					if (bitmap == null) {
						return result;
					}
					// The fixed name means each success overwrites the previous photo.jpg.
					File outputFile = new File(m_pick_root, "photo.jpg");
					if (outputFile.exists()) {
						outputFile.delete();
					}
					String outputPath = outputFile.getAbsolutePath();
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					Log.d(TAG, String.format("Origin: %d %d %d", w, h, (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? (bitmap
							.getRowBytes() * bitmap.getHeight()) : (bitmap.getByteCount()))));
					// Each dimension is clamped on its own. For example, a 1500x1500 square with
					// 1024 caps becomes 1024x1024.
					if (w > m_maxWidth) {
						w = m_maxWidth;
					}
					if (h > m_maxHeight) {
						h = m_maxHeight;
					}
					int quality = 100;
					// When both caps exceed 256, quality is 100 times 1 + 0.3*(65536 -
					// w*h)/(maxW*maxH - 65536), clamped to between 0.7 and 1. With 1024 caps, a
					// 1024x1024 result gives 70, a 256x256 result gives 100, and a 640x640 result
					// gives 89.5, truncated to 89.
					if (m_maxWidth > 16 * 16 && m_maxHeight > 16 * 16) {
						quality = (int) (100.0 * Math.min(1.0, Math.max(0.7, 1.0 + 0.3 / (m_maxWidth * m_maxHeight - 16.0 * 16.0 * 16.0 * 16.0)
								* (16.0 * 16.0 * 16.0 * 16.0 - w * h))));
					}
					Bitmap bitmapCropped = Bitmap.createScaledBitmap(bitmap, w, h, true);
					// createScaledBitmap can hand back the same bitmap when the size is unchanged,
					// so the source is recycled only when it is a different object.
					if (bitmap != null && !bitmap.equals(bitmapCropped) && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					FileOutputStream outStream = new FileOutputStream(outputFile);
					bitmapCropped.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
					if (bitmapCropped != null && !bitmapCropped.isRecycled()) {
						bitmapCropped.recycle();
					}
					// The file size is read from the stream's channel before close, and the
					// callback fires only after close.
					Log.d(TAG, String.format("OnGetPhotoPathCallback: %s %d %d %d %d", outputPath, w, h, quality, outStream.getChannel().size()));
					outStream.close();
					OnGetPhotoPathCallback(outputPath, w, h);
					if (m_captureFile.exists()) {
						m_captureFile.delete();
					}
					if (m_cropFile.exists()) {
						m_cropFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == Crop.RESULT_ERROR) {
				// A crop error is only logged, and native code gets no callback.
				Log.d(TAG, String.format("Photo Crop Error: " + Crop.getError(data).getMessage()));
			}
		}
		return result;
	}
}
