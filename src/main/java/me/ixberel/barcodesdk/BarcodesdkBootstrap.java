/*
 * Passes Titanium's bootstrap call for this external module on to a native method.
 */
package me.ixberel.barcodesdk;

import org.appcelerator.kroll.KrollExternalModule;

public class BarcodesdkBootstrap implements KrollExternalModule { 
	public void bootstrap() {
		nativeBootstrap(); 
	}
 	private native void nativeBootstrap();
}
