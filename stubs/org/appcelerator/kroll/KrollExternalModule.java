/* Stand-in for Titanium's KrollExternalModule (host runtime, not rebuilt): a module the runtime boots on first require. */
package org.appcelerator.kroll;

public interface KrollExternalModule
{
	void bootstrap();
}
