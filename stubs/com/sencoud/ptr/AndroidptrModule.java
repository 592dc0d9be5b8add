/* Plain stand-in for the pull-to-refresh Titanium module, a third-party module that the tree doesn't hold and no registry serves: its start only logs. */
package com.sencoud.ptr;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class AndroidptrModule extends KrollModule
{
	private static final String TAG = "AndroidptrModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
}
