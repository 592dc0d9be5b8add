/*
 * Runs the Titanium app's start and prints what it saw rather than asserting: the application
 * class, how many external modules and module infos are registered, the root activity's class and
 * title, and what HelperModule answers for the app's own package.
 */
package me.ixberel;

import android.app.Application;

import me.ixberel.helper.HelperModule;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the Titanium app under Robolectric: README's "Start the Titanium app". */
@RunWith(RobolectricTestRunner.class)
public class TitaniumAppStart
{
	@Test
	public void start()
	{
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName() + ", " + ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().size()
			+ " external modules, " + KrollModule.getCustomModuleInfoList().size() + " module infos");
		// The root activity is set up before the helper call, which is made on a HelperModule
		// created directly rather than through a script.
		IxberelActivity root = Robolectric.buildActivity(IxberelActivity.class).setup().get();
		System.out.println("screen: " + root.getClass().getSimpleName() + " \"" + root.getTitle() + "\"");
		// As a script would: require('me.ixberel.helper').isPackageInstalled('me.ixberel')
		System.out.println("helper.isPackageInstalled('me.ixberel') -> " + new HelperModule().isPackageInstalled("me.ixberel"));
	}
}
