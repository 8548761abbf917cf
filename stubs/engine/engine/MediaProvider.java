// Stand-in for the device's media provider, which Robolectric lacks: Android converts a file:// uri
// handed to the camera (target SDK below 30) by asking it to scan the file; it answers with the
// file's own uri.
package engine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class MediaProvider extends ContentProvider {
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle answer = new Bundle();
		answer.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return answer;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
