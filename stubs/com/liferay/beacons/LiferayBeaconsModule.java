/* Plain stand-in for the iBeacon Titanium module, a third-party module that the tree doesn't hold and no registry serves: its start only logs. */
package com.liferay.beacons;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class LiferayBeaconsModule extends KrollModule
{
	private static final String TAG = "LiferayBeaconsModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
}
