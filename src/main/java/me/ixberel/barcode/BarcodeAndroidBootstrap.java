/*
 * Passes the framework's bootstrap call for the barcode module on to a native method.
 */
package me.ixberel.barcode;

import org.appcelerator.kroll.KrollExternalModule;

public class BarcodeAndroidBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
