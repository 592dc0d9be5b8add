/* Plain stand-in for the animation Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package com.billdawson.timodules.animation;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidAnimationBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
