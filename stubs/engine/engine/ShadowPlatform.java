// Stand-in for the native engine: Platform's native methods.
package engine;

import com.netease.messiah.Platform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Platform.class)
public class ShadowPlatform {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("Platform.NativeRegisterClass");
	}

	@Implementation
	public static void OnFileUnzipped(String path, boolean result) {
		Engine.call("Platform.OnFileUnzipped", path, result);
	}

	@Implementation
	public static void OnPatcherAlert(int result) {
		Engine.call("Platform.OnPatcherAlert", result);
	}

	@Implementation
	public static void OnPatcherRepair() {
		Engine.call("Platform.OnPatcherRepair");
	}
}
