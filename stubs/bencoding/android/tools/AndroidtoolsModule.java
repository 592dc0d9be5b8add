/* Plain stand-in for the Android tools Titanium module, a third-party module that the tree doesn't hold and no registry serves: its start only logs. */
package bencoding.android.tools;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class AndroidtoolsModule extends KrollModule
{
	private static final String TAG = "AndroidtoolsModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
}
