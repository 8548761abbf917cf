// Stand-in for the native engine: Social's native method.
package engine;

import com.netease.messiah.Social;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Social.class)
public class ShadowSocial {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("Social.NativeRegisterClass");
	}
}
