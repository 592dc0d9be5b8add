/* Stand-in for Titanium's TiActivityResultHandler (host runtime, not rebuilt): receives the result of a launched activity. */
package org.appcelerator.titanium.util;

import android.app.Activity;
import android.content.Intent;

public interface TiActivityResultHandler
{
	void onResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onError(Activity activity, int requestCode, Exception e);
}
