/* Plain stand-in for the Facebook Titanium module, a third-party module that the tree doesn't hold and no registry serves: its start only logs. */
package facebook;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class TiFacebookModule extends KrollModule
{
	private static final String TAG = "TiFacebookModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
}
