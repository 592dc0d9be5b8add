/* Plain stand-in for the iBeacon Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package com.liferay.beacons;

import org.appcelerator.kroll.KrollExternalModule;

public class LiferayBeaconsBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
