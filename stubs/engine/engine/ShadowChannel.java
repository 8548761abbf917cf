// Stand-in for the native engine: Channel's native method.
package engine;

import com.netease.messiah.Channel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Channel.class)
public class ShadowChannel {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("Channel.NativeRegisterClass");
	}
}
