// Stand-in for the crash reporting SDK: the device's description, read from android.os.Build.
package com.netease.androidcrashhandler;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	public Map<String, String> getDeviceInfo() {
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("brand", Build.BRAND);
		info.put("manufacturer", Build.MANUFACTURER);
		info.put("model", Build.MODEL);
		info.put("device", Build.DEVICE);
		info.put("os_version", Build.VERSION.RELEASE);
		info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
		return info;
	}
}
