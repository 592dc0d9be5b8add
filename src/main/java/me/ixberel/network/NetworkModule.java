/*
 * This is the module that the captive-network and carrier proxies are declared creatable in. Its
 * own script-facing members only log. example and the exampleProp getter both return the fixed
 * string "hello world", and the setter logs its value without storing it.
 */
package me.ixberel.network;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module
public class NetworkModule extends KrollModule {
	// Standard Debugging variables
	private static final String TAG = "NetworkModule";

	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app) {}

	@Kroll.method
	public String example() {
		Log.d(TAG, "example called");
		return "hello world";
	}

	@Kroll.getProperty
	public String getExampleProp() {
		Log.d(TAG, "get example property");
		return "hello world";
	}

	@Kroll.setProperty
	public void setExampleProp(String value) {
		Log.d(TAG, "set example property: " + value);
	}
}
