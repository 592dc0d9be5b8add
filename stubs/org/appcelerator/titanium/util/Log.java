/* Stand-in for Titanium's older util Log (host runtime, not rebuilt): the same as the common Log. */
package org.appcelerator.titanium.util;

public class Log extends org.appcelerator.kroll.common.Log
{
}
