/*
 * Passes the runtime's bootstrap call straight to the native nativeBootstrap method.
 */
package me.ixberel.brightness;

import org.appcelerator.kroll.KrollExternalModule;

public class TibrightnessBootstrap implements KrollExternalModule
{

	@Override
	public void bootstrap() {
	this.nativeBootstrap();
		
	}
	
	private native void nativeBootstrap();

}
