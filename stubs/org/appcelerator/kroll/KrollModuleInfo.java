/* Stand-in for Titanium's KrollModuleInfo (host runtime, not rebuilt): the metadata of a native module. */
package org.appcelerator.kroll;

public class KrollModuleInfo
{
	private final String id;

	/** The stand-in keeps the id, which the host looks modules up by. */
	public KrollModuleInfo(String name, String id, String guid, String version, String description, String author, String license, String copyright)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
}
