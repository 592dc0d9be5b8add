/* Stand-in for Titanium's KrollObject (host runtime, not rebuilt): the script-side object of a proxy or function. */
package org.appcelerator.kroll;

public class KrollObject
{
}
