/*
 * Resolves resource ids at run time from a type and a name, using the Titanium application
 * instance's Resources and package name. Android's getIdentifier returns 0 for a name it cannot
 * find, so callers get 0 rather than an exception.
 */
package me.ixberel.cardimage;

import android.content.Context;

import org.appcelerator.titanium.TiApplication;

/**
 * Looks up the app's resource ids by name, for the card screens.
 */
public class RHelper
{
	public static int getLayout(String name)
	{
		return getResource("layout", name);
	}

	public static int getId(String name)
	{
		return getResource("id", name);
	}

	public static int getDrawable(String name)
	{
		return getResource("drawable", name);
	}

	private static int getResource(String type, String name)
	{
		// The Titanium application instance has to exist before any of these lookups run.
		Context context = TiApplication.getInstance();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
