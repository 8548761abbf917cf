// Stand-in for the native engine: Photo's native methods.
package engine;

import com.netease.messiah.Photo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Photo.class)
public class ShadowPhoto {
	@Implementation
	public static void NativeRegisterClass() {
		Engine.call("Photo.NativeRegisterClass");
	}

	@Implementation
	public static void OnGetPhotoPathCallback(String fullPathName, int width, int height) {
		Engine.call("Photo.OnGetPhotoPathCallback", fullPathName, width, height);
	}
}
