// Stand-in for the crash reporting SDK: startCrashHandle installs the default uncaught-exception
// handler, which reports the crash with its Java stack and then hands it to the previous handler.
package com.netease.androidcrashhandler;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public class AndroidCrashHandler {
	private static AndroidCrashHandler instance = null;

	private final MyNetworkUtils networkUtils = new MyNetworkUtils();
	private MyCrashCallBack callBack = null;
	private String crashIdentity = null;

	public static synchronized AndroidCrashHandler getInstance() {
		if (instance == null) {
			instance = new AndroidCrashHandler();
		}
		return instance;
	}

	public MyNetworkUtils getNetworkUtils() {
		return networkUtils;
	}

	public void setCallBack(MyCrashCallBack callBack) {
		this.callBack = callBack;
	}

	public String getCrashIdentity() {
		return crashIdentity;
	}

	public void setEngineVersion(String version) {
		networkUtils.getDefaultPostEntity().setParam("engine_version", version);
	}

	public void setResVersion(String version) {
		networkUtils.getDefaultPostEntity().setParam("res_version", version);
	}

	public void startCrashHandle(Context context) {
		networkUtils.reportDir = new File(context.getFilesDir(), "crash_reports");
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				crashIdentity = UUID.randomUUID().toString();
				if (callBack != null) {
					callBack.crashCallBack();
				}
				StringWriter stack = new StringWriter();
				e.printStackTrace(new PrintWriter(stack));
				MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
				entity.setParam("error_type", "JAVA");
				entity.setFile(stack.toString(), crashIdentity + ".java", "text/plain");
				networkUtils.post(entity);
				if (previous != null) {
					previous.uncaughtException(thread, e);
				}
			}
		});
	}
}
