/* Plain stand-in for the Facebook Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package facebook;

import org.appcelerator.kroll.KrollExternalModule;

public class FacebookBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
