/* Stand-in for Titanium's KrollProxy (host runtime, not rebuilt): a native object that scripts create and hold. */
package org.appcelerator.kroll;

import android.app.Activity;

import org.appcelerator.titanium.TiApplication;

public class KrollProxy
{
	protected KrollDict properties = new KrollDict();
	protected KrollDict defaultValues = new KrollDict();
	private final KrollObject krollObject = new KrollObject();

	/** The host passes the dictionary a script created the proxy with. */
	public void handleCreationDict(KrollDict dict)
	{
		if (dict != null) {
			properties.putAll(dict);
		}
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name) || defaultValues.containsKey(name);
	}

	public Object getProperty(String name)
	{
		return properties.containsKey(name) ? properties.get(name) : defaultValues.get(name);
	}

	public KrollObject getKrollObject()
	{
		return krollObject;
	}

	public Activity getActivity()
	{
		return TiApplication.getAppCurrentActivity();
	}

	public void onStart(Activity activity)
	{
	}

	public void onResume(Activity activity)
	{
	}

	public void onPause(Activity activity)
	{
	}

	public void onStop(Activity activity)
	{
	}

	public void onDestroy(Activity activity)
	{
	}
}
