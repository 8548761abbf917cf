// Stand-in for the crash reporting SDK: called on a crash, before the report is made.
package com.netease.androidcrashhandler;

public interface MyCrashCallBack {
	void crashCallBack();
}
