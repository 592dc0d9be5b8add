/*
 * Hands the module's startup to a native method, called when Titanium bootstraps this external
 * module.
 */
package me.ixberel.cardimage;

import org.appcelerator.kroll.KrollExternalModule;

public class CardimageBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
	    nativeBootstrap();
	}
	
	private native void nativeBootstrap();
}
