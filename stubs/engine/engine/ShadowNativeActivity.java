// Stand-in for the native engine's host: Robolectric cannot load libGame.so, so NativeActivity's
// onCreate runs Activity's alone.
package engine;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity real;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		Shadow.directlyOn(real, Activity.class, "onCreate", ClassParameter.from(Bundle.class, savedInstanceState));
	}
}
