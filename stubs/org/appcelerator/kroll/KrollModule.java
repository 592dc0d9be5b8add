/* Stand-in for Titanium's KrollModule (host runtime, not rebuilt): a proxy that a script requires by id. */
package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.List;

public class KrollModule extends KrollProxy
{
	private static final List<KrollModuleInfo> customModuleInfoList = new ArrayList<>();

	public static void addCustomModuleInfo(KrollModuleInfo info)
	{
		customModuleInfoList.add(info);
	}

	public static List<KrollModuleInfo> getCustomModuleInfoList()
	{
		return customModuleInfoList;
	}

	/** The dictionary a failed call hands its error callback. */
	public static KrollDict createErrorResponse(int code, String message)
	{
		KrollDict error = new KrollDict();
		error.put("success", false);
		error.put("code", code);
		error.put("error", message);
		return error;
	}
}
