/* Stand-in for Titanium's KrollFunction (host runtime, not rebuilt): a script function handed to native code. */
package org.appcelerator.kroll;

import java.util.HashMap;

public interface KrollFunction
{
	Object call(KrollObject krollObject, HashMap args);

	void callAsync(KrollObject krollObject, HashMap args);
}
