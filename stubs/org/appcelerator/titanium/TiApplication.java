/* Stand-in for Titanium's TiApplication (host runtime, not rebuilt): the application, its metadata and the current activity. */
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.appcelerator.kroll.common.Log;

public class TiApplication extends Application
{
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	private Activity currentActivity;
	private Activity rootActivity;

	public static TiApplication getInstance()
	{
		return instance;
	}

	/**
	 * Here onCreate only records the instance and tracks activities, while Titanium's also loads
	 * the app's properties.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				if (activity instanceof TiRootActivity) {
					rootActivity = activity;
				}
				currentActivity = activity;
			}

			@Override
			public void onActivityResumed(Activity activity)
			{
				currentActivity = activity;
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				if (activity == rootActivity) {
					rootActivity = null;
				}
				if (activity == currentActivity) {
					currentActivity = rootActivity;
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {}

			@Override
			public void onActivityStopped(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	/** Publishes appInfo once it is set. */
	public void postAppInfo()
	{
		Log.i(TAG, "app " + appInfo.getId() + " (" + appInfo.getName() + ")");
	}

	/** The steps that follow the runtime's start; the stand-in has none. */
	public void postOnCreate()
	{
	}

	/** Called by the root activity when it starts; the stand-in checks nothing. */
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public static Activity getAppCurrentActivity()
	{
		return instance == null ? null : instance.currentActivity;
	}

	public static Activity getAppRootOrCurrentActivity()
	{
		if (instance == null) {
			return null;
		}
		return instance.rootActivity != null ? instance.rootActivity : instance.currentActivity;
	}

	public static boolean isUIThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
