/*
 * Loads four native audio libraries when the class is first initialized and exposes static native
 * methods that start, control, query and close CCMini. Any first call triggers that loading, so a
 * missing library ends the process before the call runs.
 */
package com.netease.cc.voice;

import android.content.Context;

public class CCVoiceEngine
{
	static {
		// Each library loads in turn; a failure prints the error and exits with status 1.
		try {
			System.loadLibrary("AudioCore");
		} catch (UnsatisfiedLinkError e) {
			System.err
					.println("native code library failed to load AudioCore\n"
							+ e);
			System.exit(1);
		}
		try {
			System.loadLibrary("AudioCC");
		} catch (UnsatisfiedLinkError e) {
			System.err
					.println("native code library failed to load AudioCC\n" + e);
			System.exit(1);
		}
		try {
			System.loadLibrary("AudioEngine");
		} catch (UnsatisfiedLinkError e) {
			System.err
					.println("native code library failed to load AudioEngine\n"
							+ e);
			System.exit(1);
		}
		try {
			System.loadLibrary("AudioEngineJni");
		} catch (UnsatisfiedLinkError e) {
			System.err
					.println("native code library failed to load AudioEngineJni\n"
							+ e);
			System.exit(1);
		}
	}
	
	public static final native int CloseCCMini();
	public static final native int StartCCMini(final Context context, final boolean networkChanged);
	public static final native JNIRetObject GetJsonData();
	/**
	 * Sends a JSON string and an integer handle to native code.
	 */
	public static final native JNIRetObject ControlMini(String json, int userHandle);
}
