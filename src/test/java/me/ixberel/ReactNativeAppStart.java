package me.ixberel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the React Native app under Robolectric: README's "Start the React Native app". */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ReactNativeAppStart
{
	@Test
	public void start() throws Exception
	{
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
			new Intent(Intent.ACTION_VIEW, Uri.parse("ixberel://start"))).setup().get();
		// Running the pending main-looper tasks brings the React context up before it is read on
		// the next line.
		shadowOf(Looper.getMainLooper()).idle();
		ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("application: " + app.getClass().getName() + ", screen: " + activity.getClass().getSimpleName()
			+ " rendering \"" + content.getChildAt(0).getContentDescription() + "\"");
		// As JavaScript would: NativeModules.AppCheckBridge.isPackageInstalled('me.ixberel')
		JsPromise installed = new JsPromise();
		((AppCheckBridge) context.getNativeModule("AppCheckBridge")).isPackageInstalled("me.ixberel", installed);
		System.out.println("AppCheckBridge.isPackageInstalled('me.ixberel') -> " + installed.await().value);
		// 200 ms of looper time lets delayed posts, such as delivery of the start link, run before
		// the emitted events are printed.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		System.out.println("events to JavaScript: " + context.getEmittedEvents());
	}
}
