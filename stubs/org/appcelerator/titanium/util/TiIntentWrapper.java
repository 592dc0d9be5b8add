/* Stand-in for Titanium's TiIntentWrapper (host runtime, not rebuilt): an intent with the window id of the activity it opens. */
package org.appcelerator.titanium.util;

import android.content.Intent;

public class TiIntentWrapper
{
	private final Intent intent;

	public TiIntentWrapper(Intent intent)
	{
		this.intent = intent;
	}

	public Intent getIntent()
	{
		return intent;
	}

	public void setWindowId(String windowId)
	{
		intent.putExtra("windowId", windowId);
	}

	public static String createActivityName(String name)
	{
		return "TA-" + name;
	}
}
