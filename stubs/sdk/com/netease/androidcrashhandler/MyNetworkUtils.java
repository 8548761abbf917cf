// Stand-in for the crash reporting SDK: in place of its server, each post is written as one
// report file under the directory that startCrashHandle sets.
package com.netease.androidcrashhandler;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class MyNetworkUtils {
	private static final String TAG = "CrashHandler";

	private final MyPostEntity defaultPostEntity = new MyPostEntity();
	File reportDir = null;
	private int reportCount = 0;

	public MyPostEntity getDefaultPostEntity() {
		return defaultPostEntity;
	}

	public void post(MyPostEntity entity) {
		write("report", entity);
	}

	public void postScriptError(MyPostEntity entity) {
		write("script", entity);
	}

	private synchronized void write(String kind, MyPostEntity entity) {
		if (reportDir == null) {
			Log.w(TAG, "crash handler not started, " + kind + " dropped");
			return;
		}
		reportDir.mkdirs();
		File file = new File(reportDir, kind + "-" + System.currentTimeMillis() + "-" + (++reportCount) + ".txt");
		try {
			FileWriter writer = new FileWriter(file);
			for (Map.Entry<String, String> param : entity.params.entrySet()) {
				writer.write(param.getKey() + "=" + param.getValue() + "\n");
			}
			for (Map.Entry<String, String[]> attached : entity.files.entrySet()) {
				writer.write("--- " + attached.getKey() + " (" + attached.getValue()[1] + ")\n");
				writer.write(attached.getValue()[0] + "\n");
			}
			writer.close();
			Log.d(TAG, "report written: " + file);
		} catch (IOException e) {
			Log.w(TAG, "report not written: " + file, e);
		}
	}
}
