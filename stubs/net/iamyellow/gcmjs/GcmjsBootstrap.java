/* Plain stand-in for the push-notification Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package net.iamyellow.gcmjs;

import org.appcelerator.kroll.KrollExternalModule;

public class GcmjsBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
