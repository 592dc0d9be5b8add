/* Stand-in for Titanium's common TiConfig (host runtime, not rebuilt): the build's logging switch. */
package org.appcelerator.kroll.common;

public class TiConfig
{
	public static final boolean LOGD = true;
}
