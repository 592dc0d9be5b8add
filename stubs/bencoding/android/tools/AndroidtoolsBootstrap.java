/* Plain stand-in for the Android tools Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package bencoding.android.tools;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidtoolsBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
