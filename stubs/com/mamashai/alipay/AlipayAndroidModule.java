/* Plain stand-in for the Alipay Titanium module, a third-party module that the tree doesn't hold and no registry serves: its start only logs. */
package com.mamashai.alipay;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

public class AlipayAndroidModule extends KrollModule
{
	private static final String TAG = "AlipayAndroidModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
}
