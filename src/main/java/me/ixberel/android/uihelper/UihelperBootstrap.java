/*
 * Bootstraps the module by handing the framework's bootstrap call to a native method.
 */
package me.ixberel.android.uihelper;

import org.appcelerator.kroll.KrollExternalModule;

public class UihelperBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() 
	{
	    nativeBootstrap();
	}
	private native void nativeBootstrap();
}
