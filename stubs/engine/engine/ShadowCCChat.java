// Stand-in for the native engine: CCChat's native method.
package engine;

import com.netease.messiah.CCChat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CCChat.class)
public class ShadowCCChat {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("CCChat.NativeRegisterClass");
	}
}
