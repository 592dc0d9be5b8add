/* Plain stand-in for the Alipay Titanium module's bootstrap, a third-party module that the tree doesn't hold and no registry serves: it has nothing to boot. */
package com.mamashai.alipay;

import org.appcelerator.kroll.KrollExternalModule;

public class AlipayAndroidBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
