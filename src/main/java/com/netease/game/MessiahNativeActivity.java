/*
 * Hosts the native game. Loading the class loads its native libraries, and onCreate registers the
 * class with native code, keeps the one activity in a static field and builds the helper objects
 * that the lifecycle callbacks forward to. Static methods use that instance to answer queries
 * about the screen, storage, memory and device, to copy packaged assets into a chosen storage
 * directory, and to post patcher dialogs onto the UI thread. The storage directory is picked once,
 * written to a stamp file under the internal files dir and cached in static fields. The static
 * methods depend on onCreate having run, because they dereference instance or the helpers.
 */
package com.netease.game;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.netease.messiah.CCChat;
import com.netease.messiah.Channel;
import com.netease.messiah.Dump;
import com.netease.messiah.Photo;
import com.netease.messiah.Platform;
import com.netease.messiah.Push;
import com.netease.messiah.Social;
import com.netease.messiah.SplashDialog;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MessiahNativeActivity extends MessiahNativeActivityBase{

	/**
	 * Null until onCreate assigns it; read by the static entry points and the UI runnables.
	 */
	private static MessiahNativeActivity instance = null;

	private static String TAG = "Messiah Native Activity";

	static {
		// Loaded in the static initializer, so the libraries are in place before onCreate calls
		// the native NativeRegisterClass.
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");
		System.loadLibrary("Game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		NativeRegisterClass();
        instance = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sensor landscape allows either landscape rotation but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setNavigationBarVisibility();

		// The helpers go into static fields so the static queries and the lifecycle callbacks
		// share them; each one is initialized as soon as it is built.
		channel = new Channel(instance);
		channel.initialize();
		
		dump = new Dump(instance);
		dump.initialize();
		
		platform = new Platform(instance);
		platform.initialize();

		ccChat = new CCChat(instance);
		ccChat.initialize();

		photo = new Photo(instance);
		photo.initialize();

		social = new Social(instance);
		social.initialize();

		push = new Push(instance);
		push.initialize();
	}

	static int getScreenOrientation() {
		// Configuration.orientation, for example ORIENTATION_LANDSCAPE (2) while landscape is
		// forced in onCreate.
		Log.d(TAG, "getScreenOrientation:"+String.valueOf(instance.getResources().getConfiguration().orientation));
		return instance.getResources().getConfiguration().orientation;
	}

	/**
	 * Fetches the dictionary from dump once. The guard is set even when the result is null, so the
	 * fetch is not retried, and a null dictionary or a missing key gives "".
	 */
	static String getDeviceInfo(String key) {
		if (!deviceInfoGuard) {
			deviceInfo = dump.getDeviceInfoDict();
			deviceInfoGuard = true;
		}
		return deviceInfo != null && deviceInfo.containsKey(key) ? deviceInfo.get(key) : "";
	}

	/**
	 * The first call finds the directory and also passes it to Photo.initPath. getAvailableSize
	 * repeats this block, so either method can run first.
	 */
	static String getAppFileDirectory() {
		if (!appFileDirectoryGuard) {
			appFileDirectory = instance.locateAppFileDirectory();
			appFileDirectoryGuard = true;

			Photo.initPath(appFileDirectory);
		}

		return appFileDirectory;
	}

	/**
	 * Reads the default display's metrics, for example 480 on an xxhdpi screen.
	 */
	static int getDensityDpi() {
		DisplayMetrics dm = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int ddpi = dm.densityDpi;
		Log.d(TAG, "MessiahNativeActivity.getDensityDpi: "+String.valueOf(ddpi));
		return ddpi;
	}
	
	/**
	 * Returns free bytes divided by 1024 and cast to int, so 3,221,225,472 free bytes give
	 * 3,145,728 K.
	 */
	static int getAvailableSize(){
		if (!appFileDirectoryGuard){
			appFileDirectory = instance.locateAppFileDirectory();
			appFileDirectoryGuard = true;

			Photo.initPath(appFileDirectory);
		}

		long size = instance.getVolumeSize(appFileDirectory);
		Log.d(TAG, "MessiahNativeActivity.getAvailableSize: "+String.valueOf(size)+" "+appFileDirectory);
		int ret = (int)(size/1024);
		Log.d(TAG, "MessiahNativeActivity.getAvailableSize: "+String.valueOf(ret)+"K "+appFileDirectory);
		return ret;
	}

	static int getAvailableMemory(){
		ActivityManager am = (ActivityManager)instance.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Clamped before the cast, so 3 GiB of available memory is reported as 2,147,483,647
		// bytes.
		int ms = (int)Math.min(mi.availMem, Integer.MAX_VALUE);
		Log.d(TAG, "MessiahNativeActivity.getAvailableMemory: "+String.valueOf(ms));
		return ms;
	}
	
	static public native void NativeRegisterClass();
	private static Channel channel = null;
	private static Dump dump = null;
	private static Platform platform = null;
	private static CCChat ccChat = null;
	private static Photo photo = null;
	private static Social social = null;
	private static Push push = null;

	/**
	 * Neither guard is reset in this class, so the values found first stay for the life of the
	 * process.
	 */
	private static boolean appFileDirectoryGuard = false;
	private static String appFileDirectory = "";

	private static boolean deviceInfoGuard = false;
	private static Map<String, String> deviceInfo = null;

	/**
	 * The patcher alert on screen, if any. ShowPatcherAlertRunnable replaces it and
	 * closePatcherAlert clears it, both on the UI thread.
	 */
	private static AlertDialog alertdialog = null;

	/**
	 * Copies every APK entry that falls under a prefix listed in assets.lst into the app file
	 * directory. The stamp check and stamp write run only when unzipAssetOnce is set. A pass
	 * counts as done when a stamp file under the internal files dir holds its own name.
	 */
	static void unzipAssets() {
		boolean needunzip = true;

		if (unzipAssetOnce) {
			String datapath = instance.getFilesDir().getPath();

			try {
				// A missing stamp file or a failed read leaves needunzip true, so the copy runs.
				FileReader reader = new FileReader(datapath+"/"+UNZIP_ASSET_STAMP);
				try {
					BufferedReader br = new BufferedReader(reader);
					String tmp = br.readLine();
					Log.d(TAG, "before unzip assets "+tmp);
					if (tmp.equals(UNZIP_ASSET_STAMP)) {
						needunzip = false;
					}
					br.close();
				}
				catch (IOException e) {
				}
			}
			catch (FileNotFoundException e) {
			}
		}

		if (!needunzip) {
			Log.d(TAG, "No need to unzip assets");
			return ;
		}

		AssetManager manager = instance.getAssets();
		try {
			// Each line of assets.lst becomes a prefix with "assets/" in front. The prefixes are
			// matched against the APK's zip entries with startsWith, so the line "res" matches
			// "assets/res/a.png" and also "assets/resources/b.png".
			InputStream instream = manager.open("assets.lst");
			ArrayList<String> paths = new ArrayList<String>();

			Scanner scanner = new Scanner(instream, "UTF-8");
			while (scanner.hasNextLine()) {
				String path = scanner.nextLine();
				paths.add("assets/"+path);
			}
			scanner.close();

			// Opens the APK itself as a zip, so entries are read directly rather than through
			// AssetManager.
			String packagePath = instance.getPackageResourcePath();
			ZipFile zf = new ZipFile(packagePath);
			Enumeration<?> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry)entries.nextElement();
				String entryName = zipEntry.getName();
				boolean bFound = false;
				for (String prefix: paths) {
					if (entryName.startsWith(prefix)) {
						bFound = true;
					}
				}

				if (bFound) {
					// Keeps the leading slash: "assets/res/a.png" becomes "/res/a.png", and the
					// path built after '/' gets a double separator, which the file system reads as
					// one.
					String fpath = entryName.substring("assets".length());
					// Reuses the shared 512 KiB buffer instead of allocating one for each entry.
					byte[] buffer = unzipbuffer;

					Log.d("messiah_zip", zipEntry.getName());
					
					if (zipEntry.isDirectory()) {
						File file = new File(getAppFileDirectory()+'/'+fpath);
						if (!file.exists()) {
							file.mkdirs();
						}
					}
					else {
						InputStream in = zf.getInputStream(zipEntry);
						File file = new File(getAppFileDirectory()+'/'+fpath);
						// Parent directories are created here as well, because a zip need not hold
						// entries for its directories.
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}

						// Files that already exist are left as they are, so a partial earlier pass
						// is completed, not redone. This differs from unzipFile, which deletes and
						// rewrites. A copy is written under a ".part" name and renamed once whole, so
						// a copy cut short is never taken for a file already there.
						if (!file.exists()) {
							File part = new File(file.getPath()+".part");
							FileOutputStream fileOutputStream = new FileOutputStream(part);
							int count;
							while ((count = in.read(buffer)) > 0)
							{
								fileOutputStream.write(buffer, 0, count);
							}
		    
							fileOutputStream.close();
							part.renameTo(file);
						}

						in.close();
					}
				}
			}

			zf.close();
		}
		catch (IOException e) {
			return;
		}

		if (unzipAssetOnce) {
			Log.d(TAG, "assets unzipped.");
			String datapath = instance.getFilesDir().getPath();
			File file = new File(datapath, UNZIP_ASSET_STAMP);
			try {
		    FileWriter writer = new FileWriter(file);
		    writer.write(UNZIP_ASSET_STAMP);
		    writer.close();
			}
			catch (IOException e) {
		    Log.d(TAG, "exception when unzip assets");
		    e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the asset tree recursively with AssetManager.list, treating a path with no children as
	 * a file. For example, if "data" lists "a" and "b", and "b" lists "c", the walk copies
	 * "data/a" and "data/b/c". An empty directory also lists nothing, so the copy is tried, and
	 * the failed open is swallowed.
	 */
	static void unzipItem(String path) {
		AssetManager manager = instance.getAssets();
		try {
			String[] files = manager.list(path);
			if (files.length == 0) {
				unzipFile(path);
			}
			else {
				for (String file: files) {
					unzipItem(path+"/"+file);
				}
			}
		}
		catch (IOException e){
		}
	}

	/**
	 * Copies one asset to the same relative path under the app file directory, deleting any old
	 * file first. Errors are ignored and nothing is reported back.
	 */
	static void unzipFile(String path) {
		AssetManager manager = instance.getAssets();

		try {
			InputStream instream = manager.open(path);
			File file = new File(getAppFileDirectory()+"/"+path);
			if (file.exists()) {
				file.delete();
			}
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			OutputStream otstream = new FileOutputStream(file);
			byte[] buf = unzipbuffer;
			while (true) {
				int len = instream.read(buf);
				if (len <= 0) {
					break;
				}
				otstream.write(buf, 0, len);
			}
			instream.close();
			otstream.close();
		} catch (IOException e) {
		}
		return;
	}

	/**
	 * Reads the asset from "PackageTotal/" and writes it under LocalData/Patch, then reports to
	 * Platform.OnFileUnzipped: false on an I/O error, and true only after both streams have
	 * closed.
	 */
	static void unzipPackageFile(String path) {
		AssetManager manager = instance.getAssets();

		try {
			InputStream instream = manager.open("PackageTotal/"+path);
			File file = new File(getAppFileDirectory()+"/LocalData/Patch/"+path);
			if (file.exists()) {
				file.delete();
			}
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			OutputStream otstream = new FileOutputStream(file);
			byte[] buf = unzipbuffer;
			while (true) {
				int len = instream.read(buf);
				if (len <= 0) {
					break;
				}
				otstream.write(buf, 0, len);
			}
			instream.close();
			otstream.close();
		} catch (IOException e) {
			Platform.OnFileUnzipped(path, false);
			return;
		}
		Platform.OnFileUnzipped(path, true);
	}

	/**
	 * Carries its arguments to the UI thread, where SplashDialog can touch views.
	 */
	public static class ShowPatcherHintRunnable implements Runnable {
		String _tip;
		String _progress;
		public ShowPatcherHintRunnable(String tip, String progress) {
			_tip = tip;
			_progress = progress;
		}

		public void run() {
			SplashDialog.showPatcherHint(_tip, _progress);
		}
	}

	public static class ShowPatcherAlertRunnable implements Runnable {
		String _msg;
		String _title;
		public ShowPatcherAlertRunnable(String message, String title) {
			_msg = message;
			_title = title;
		}

		/**
		 * Dismisses the previous alert first, so only one is shown. OK reports 1 and Cancel
		 * reports 0 to Platform.OnPatcherAlert, and a touch outside the dialog does not cancel it.
		 */
		public void run() {
			if (alertdialog != null) {
				alertdialog.dismiss();
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Platform.OnPatcherAlert(1);
					}
				});
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Platform.OnPatcherAlert(0);
					}
				});
			alertDialogBuilder.setMessage(_msg).setTitle(_title);
			alertdialog = alertDialogBuilder.create();
			alertdialog.setCanceledOnTouchOutside(false);
			alertdialog.show();
		}
	}

	static void showPatcherHint(String tip, String progress) {
		instance.runOnUiThread( new ShowPatcherHintRunnable(tip, progress));
	}

	static void showPatcherAlert(String message,String title) {
		instance.runOnUiThread( new ShowPatcherAlertRunnable(message, title));
	}

	static void closePatcherAlert() {
		instance.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					// Clearing the field means a later alert does not try to dismiss a dialog that
					// is already gone.
					if (alertdialog != null) {
						alertdialog.dismiss();
						alertdialog = null;
					}
				}
			});
	}

	public static class ShowPatcherRepairRunnable implements Runnable {
		String _tip;
		public ShowPatcherRepairRunnable(String tip) {
			_tip = tip;
		}

		public void run() {
			SplashDialog.showPatcherRepair(_tip);
		}
	}

	static void showPatcherRepair(String tip) {
		instance.runOnUiThread( new ShowPatcherRepairRunnable(tip));
	}

	/**
	 * param holds space-separated millisecond values used as a Vibrator pattern with repeat -1, so
	 * it plays once. The pattern starts with a delay: "0 200 100 300" waits 0, vibrates 200,
	 * pauses 100, vibrates 300. Text that does not parse is ignored.
	 */
	static void vibrate(String param) {
		try {
			String [] args = param.split(" ");
			if (args.length >= 1) {
				Vibrator vibrator = (Vibrator)instance.getSystemService(Service.VIBRATOR_SERVICE);
				long[] pattern = new long[args.length];
				for (int i = 0; i < args.length; ++i) {
					pattern[i] = Long.parseLong(args[i]);
				}
				vibrator.vibrate(pattern, -1);
			}
		}
		catch (Exception e) {
		}
	}

	@TargetApi(19)
	private void setNavigationBarVisibility() {
		// Hides the status and navigation bars and lays content out behind them. Immersive sticky,
		// added on API 19 and up, lets a swipe show the bars only briefly.
		int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= 19) {
			flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(flag);
	}

	/**
	 * Returns the directory where game files live and records it so the next launch reuses it. The
	 * external branch runs when primary external storage is built in or mounted; otherwise the
	 * internal files dir is recorded. For example, if the external files dir has 600 MB free and a
	 * mounted, writable volume has 8 GiB free, the result is a folder named after the package on
	 * that volume.
	 */
	private String locateAppFileDirectory() {
		String datapath = getFilesDir().getPath();
		String path = datapath;
		// The order is: the recorded path if it is still a directory, then external files dir if
		// it has at least 1 GiB free, then the largest mounted writable volume. Otherwise external
		// files dir is used, or the internal files dir when there is no external one.
		if (!Environment.isExternalStorageRemovable() || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				FileReader reader = new FileReader(datapath+"/"+APP_FILE_DIRECTORY_STAMP);
				try {
					BufferedReader br = new BufferedReader(reader);
					// An empty stamp file makes readLine return null, which falls through to the
					// search below.
					path = br.readLine();
					br.close();
				}
				catch (IOException e) {
					path = null;
				}
			}
			catch (FileNotFoundException e) {
				path = null;
			}
	
			if (path != null) {
				File f = new File(path);
				if (f.exists() && f.isDirectory()) {
					Log.d(TAG, "locateAppFileDirectory, path from file: "+path);
					return path;
				}
			}
	
			File externalFile = getExternalFilesDir(null);
			// Starts again from the internal dir, so a stale recorded path is not reused as a
			// candidate.
			path = datapath;
			if (externalFile != null) {
				path = externalFile.getPath();
				if (getVolumeSize(path) >= EXPECT_FREE_SPACE) {
					recordAppFileDirectory(datapath, path);
					return path;
				}
			}

			// A volume must have strictly more free space than the current candidate to replace
			// it.
			long currMaxSize = getVolumeSize(path);
	
			StorageManager sm = (StorageManager)getSystemService( Context.STORAGE_SERVICE );
			Method method_getVolumePaths;
			Method method_getVolumeState;
			try {
				// The volume list is read through StorageManager methods found by reflection. If
				// either method is missing, the current candidate is recorded as it is.
				method_getVolumePaths = sm.getClass().getMethod("getVolumePaths");
				method_getVolumeState = sm.getClass().getMethod("getVolumeState", new Class[] { String.class });
			}
			catch (NoSuchMethodException e) {
				recordAppFileDirectory(datapath, path);
				return path;
			}
	
			if (method_getVolumePaths != null && method_getVolumeState != null) {
				try {
					String []paths = (String[])method_getVolumePaths.invoke(sm);
					for (int i = 0; i < paths.length; ++i) {
						Log.d(TAG, "locateAppFileDirectory, iterate volume: "+paths[i]);
						String status = (String)method_getVolumeState.invoke(sm, paths[i]);
						if (status.equals(Environment.MEDIA_MOUNTED)) {
							long volumesize = getVolumeSize(paths[i]);
							Log.d(TAG, "locateAppFileDirectory, volume size: "+String.valueOf(volumesize));
							if (volumesize > currMaxSize) {
								File dir = new File(paths[i]);
								if (dir.canWrite()) {
									File subdir = new File(dir, getPackageName());
									subdir.mkdirs();
									path = subdir.getPath();
									currMaxSize = volumesize;
									Log.d(TAG, "locateAppFileDirectory, create directory: "+path);
								}
							}
						}
					}
				}
				catch (Exception e) {
				}
			}

			recordAppFileDirectory(datapath, path);
		}
		else {
			recordAppFileDirectory(datapath, path);
		}
		return path;
	}

	/**
	 * Overwrites the stamp file with the chosen path; a failed write is only printed.
	 */
	private void recordAppFileDirectory(String datapath, String path) {
		File file = new File(datapath, APP_FILE_DIRECTORY_STAMP);
		try {
			FileWriter writer = new FileWriter(file);
			writer.write(path);
			writer.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@TargetApi(18)
	private boolean checkExternalStorageEnough(long size) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long bytesAvailable = 0;
		if (Build.VERSION.SDK_INT >= 18) {
			bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		}
		else {
			bytesAvailable = (long)stat.getAvailableBlocks() * stat.getBlockSize();
		}
		return bytesAvailable >= size;
	}

	@TargetApi(18)
	private long getVolumeSize(String path) {
		StatFs stat = new StatFs(path);
		long bytesAvailable = 0;
		if (Build.VERSION.SDK_INT >= 18) {
			bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		}
		else {
			bytesAvailable = (long)stat.getAvailableBlocks() * stat.getBlockSize();
		}
		return bytesAvailable;
	}


	@Override
	protected void onPause(){
		Log.d(TAG, "native activity onPause");
		super.onPause();

		channel.OnPause();

		// Forwards the pause to the bridge after channel.
		UnisdkNtGmBridge.ntOnPause();
	}

	@Override
	protected void onStart(){
		Log.d(TAG, "native activity onStart");
		super.onStart();
		channel.onStart();
	}

	@Override
	protected void onRestart(){
		Log.d(TAG, "native activity onRestart");
		super.onRestart();
		channel.onRestart();
	}

	@Override
	protected void onStop(){
		Log.d(TAG, "native activity onStop");
		super.onStop();
		channel.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "native activity onDestroy");
		// Ends the whole process, so static state such as instance and the guards starts fresh on
		// the next launch.
		System.exit(0);
	}

	@Override
	protected void onResume(){
		Log.d(TAG, "native activity onResume");
		super.onResume();
		channel.onResume();
		// Reapplied because the system can clear the hide-navigation flags while the activity is
		// in the background.
		setNavigationBarVisibility();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "native activity onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Photo gets the result first. If it handles the result, channel and the bridge are not
		// told.
		if (!photo.onActivityResult(requestCode, resultCode, data)) {
			channel.onActivityResult(requestCode, resultCode, data);

			UnisdkNtGmBridge.ntOnActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "native activity onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		channel.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			setNavigationBarVisibility();
		}
	}

	@Override  
	public void onConfigurationChanged(final Configuration config) {  
		Log.d(TAG, "native activity onConfigurationChanged");
		super.onConfigurationChanged(config);  

		channel.onConfigurationChanged(config);

		Log.d(TAG, "!!!!!!!!!!Orientation:"+String.valueOf(config.orientation));
		Log.d(TAG, "!!!!!!!!!!ScreenLayout:"+String.valueOf(config.screenLayout));
		Log.d(TAG, "!!!!!!!!!!screenWidthDp:"+String.valueOf(config.screenWidthDp));
		Log.d(TAG, "!!!!!!!!!!screenHeightDp:"+String.valueOf(config.screenHeightDp));
		Log.d(TAG, "!!!!!!!!!!smallestScreenWidthDp:"+String.valueOf(config.smallestScreenWidthDp));

		Runnable r = new Runnable(){
			public void run(){
				instance.resetConfiguration(config);
			}
		};

		// channel sees the change at once, and 200 ms later the base handler receives the same
		// config again through resetConfiguration. The Handler posts to the looper of the thread
		// that delivered the callback.
		new Handler().postDelayed( r ,200);
	}

	/**
	 * Calls the superclass handler directly, not this class's override, so the delayed call does
	 * not post itself again.
	 */
	public void resetConfiguration(Configuration config) {
		Log.d(TAG, "reset configuration");
		super.onConfigurationChanged(config);  
	}             

	@Override
	public void onNewIntent(Intent intent){
		Log.d(TAG, "native activity onNewIntent");
		super.onNewIntent(intent);
		channel.onNewIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		Log.d(TAG, "native activity onSaveInstanceState");
		super.onSaveInstanceState(outState);
		channel.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed(){	
		Log.d(TAG, "native activity onBackPressed");
		super.onBackPressed();
		channel.onBackPressed();
	}

	/**
	 * Takes a View, as a click handler does, and asks Platform to start the patch repair.
	 */
	public void onClickPatchRepair(View v) {
		Log.d(TAG,"onClickPatchRepair");
		Platform.OnPatcherRepair();
	}

	/**
	 * Shared by unzipAssets, unzipFile and unzipPackageFile.
	 */
	private static byte[] unzipbuffer = new byte[512*1024];
	/**
	 * While false, unzipAssets neither reads nor writes its stamp, so each call makes a full pass.
	 */
	private static boolean unzipAssetOnce = false;
	private static String UNZIP_ASSET_STAMP = "messiah_unzip_tag";
	private static String APP_FILE_DIRECTORY_STAMP = "messiah_app_file_directory";
	/**
	 * 1 GiB is 1,073,741,824 bytes; the int product fits because 2^30 is below Integer.MAX_VALUE.
	 */
	private static long EXPECT_FREE_SPACE = 1024 * 1024 * 1024;
}
