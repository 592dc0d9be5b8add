/*
 * Hands the Kroll external-module bootstrap call straight to a native method implemented outside
 * Java.
 */
package ti.androidpay;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidpaymentBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
