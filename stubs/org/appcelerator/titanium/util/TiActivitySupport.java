/* Stand-in for Titanium's TiActivitySupport (host runtime, not rebuilt): launches activities for results. */
package org.appcelerator.titanium.util;

import android.content.Intent;

public interface TiActivitySupport
{
	int getUniqueResultCode();

	void launchActivityForResult(Intent intent, int code, TiActivityResultHandler resultHandler);
}
