// Stand-in for the native engine: MessiahNativeActivity's native method.
package engine;

import com.netease.game.MessiahNativeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MessiahNativeActivity.class)
public class ShadowMessiahNativeActivity extends ShadowNativeActivity {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("MessiahNativeActivity.NativeRegisterClass");
	}
}
