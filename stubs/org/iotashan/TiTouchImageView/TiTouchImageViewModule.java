/* Plain stand-in for the touch image view Titanium module, a third-party module that the tree doesn't hold and no registry serves: its start only logs. */
package org.iotashan.TiTouchImageView;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class TiTouchImageViewModule extends KrollModule
{
	private static final String TAG = "TiTouchImageViewModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
}
