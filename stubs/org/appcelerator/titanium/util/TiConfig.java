/* Stand-in for Titanium's older util TiConfig (host runtime, not rebuilt): the same as the common TiConfig. */
package org.appcelerator.titanium.util;

public class TiConfig extends org.appcelerator.kroll.common.TiConfig
{
}
