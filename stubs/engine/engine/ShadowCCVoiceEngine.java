// Stand-in for the CC voice engine (AudioCore, AudioCC, AudioEngine, AudioEngineJni): each call is
// logged and answered as a started engine would.
package engine;

import android.content.Context;

import com.netease.cc.voice.CCVoiceEngine;
import com.netease.cc.voice.JNIRetObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CCVoiceEngine.class)
public class ShadowCCVoiceEngine {
	@Implementation
	public static int StartCCMini(Context context, boolean networkChanged) {
		Engine.call("CCVoiceEngine.StartCCMini", networkChanged);
		return 0;
	}

	@Implementation
	public static int CloseCCMini() {
		Engine.call("CCVoiceEngine.CloseCCMini");
		return 0;
	}

	@Implementation
	public static JNIRetObject GetJsonData() {
		Engine.call("CCVoiceEngine.GetJsonData");
		return new JNIRetObject();
	}

	@Implementation
	public static JNIRetObject ControlMini(String json, int userHandle) {
		Engine.call("CCVoiceEngine.ControlMini", json, userHandle);
		return new JNIRetObject();
	}
}
