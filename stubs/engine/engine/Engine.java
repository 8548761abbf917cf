// Stand-in for the native engine (libGame.so) on the test side: the shadows of the classes with
// native methods report each call here. Every call is logged under one tag and kept in order, so a
// run shows what reached the engine; the values the engine would give are fields a test or the
// start sets.
package engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Engine {
	public static final String TAG = "Engine";

	public static final List<String> calls = new ArrayList<String>();

	public static String projectId = "project";
	public static String appKey = "appkey";
	public static String engineVersion = "1.0";
	public static String scriptStack = "script stack";

	/** Records a call as "Class.Method(arg, ...)". */
	public static synchronized void call(String method, Object... args) {
		String call = method + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
		Log.i(TAG, call);
		calls.add(call);
	}
}
