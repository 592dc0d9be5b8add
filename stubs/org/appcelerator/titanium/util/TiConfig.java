/* Stand-in for Titanium's older util TiConfig (host runtime, not rebuilt): the build's logging switch. */
package org.appcelerator.titanium.util;

public class TiConfig
{
	public static final boolean LOGD = true;
}
