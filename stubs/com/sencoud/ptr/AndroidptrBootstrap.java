/* Plain stand-in for the pull-to-refresh Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package com.sencoud.ptr;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidptrBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
