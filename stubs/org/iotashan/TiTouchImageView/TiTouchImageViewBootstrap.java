/* Plain stand-in for the touch image view Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package org.iotashan.TiTouchImageView;

import org.appcelerator.kroll.KrollExternalModule;

public class TiTouchImageViewBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
