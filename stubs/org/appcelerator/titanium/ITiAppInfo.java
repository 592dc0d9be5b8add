/* Stand-in for Titanium's ITiAppInfo (host runtime, not rebuilt): the app's metadata. */
package org.appcelerator.titanium;

public interface ITiAppInfo
{
	String getId();

	String getName();
}
