// Stand-in for the crash reporting SDK: the params and attached files of one report.
package com.netease.androidcrashhandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyPostEntity {
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Attached files by name, each as { content, mime type }. */
	final Map<String, String[]> files = new LinkedHashMap<String, String[]>();

	public MyPostEntity() {
	}

	public MyPostEntity(MyPostEntity other) {
		params.putAll(other.params);
		files.putAll(other.files);
	}

	public void setParam(String key, String value) {
		params.put(key, value);
	}

	public void setFile(String content, String fileName, String mimeType) {
		files.put(fileName, new String[] { content, mimeType });
	}
}
