// Stand-in for the native engine: Dump's native methods; the values come from Engine's fields.
package engine;

import android.content.res.AssetManager;

import com.netease.messiah.Dump;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Dump.class)
public class ShadowDump {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("Dump.NativeRegisterClass");
	}

	@Implementation
	public static String NativeGetProjectId(AssetManager asset) {
		Engine.call("Dump.NativeGetProjectId");
		return Engine.projectId;
	}

	@Implementation
	public static String NativeGetAppKey(AssetManager asset) {
		Engine.call("Dump.NativeGetAppKey");
		return Engine.appKey;
	}

	@Implementation
	public static String NativeGetEngineVersion(AssetManager asset) {
		Engine.call("Dump.NativeGetEngineVersion");
		return Engine.engineVersion;
	}

	@Implementation
	public static String NativeGetScriptStack() {
		Engine.call("Dump.NativeGetScriptStack");
		return Engine.scriptStack;
	}
}
