// Stand-in for the native engine: Push's native method.
package engine;

import com.netease.messiah.Push;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Push.class)
public class ShadowPush {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("Push.NativeRegisterClass");
	}
}
