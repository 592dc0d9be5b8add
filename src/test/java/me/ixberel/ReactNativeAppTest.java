/*
 * Exercises the React Native side of the app under Robolectric, with MainApplication as the
 * application. It covers startup settings and the splash hold, the WebView data-directory suffix,
 * deep links forwarded to JavaScript as url events, and the native modules for package checks,
 * screen brightness, seed bundle unpacking and headless background tasks. Most tests launch
 * MainActivity, idle the main looper so the React context exists, then fetch a module from that
 * context. Brightness is read back from the activity window's attributes.
 */
package me.ixberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ReactNativeAppTest
{
	private MainApplication app;

	@Before
	public void start()
	{
		app = (MainApplication) RuntimeEnvironment.getApplication();
		// Each test opens the startup gate before it launches anything, so the launches don't
		// depend on what an earlier test left there.
		MainActivity.StartupGate.setHoldStartup(false);
	}

	private ActivityController<MainActivity> launch(Intent intent)
	{
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ReactInstanceManager instance()
	{
		return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
	}

	private ReactContext context()
	{
		return instance().getCurrentReactContext();
	}

	private List<Map.Entry<String, Object>> urlEvents()
	{
		return context().getEmittedEvents();
	}

	/**
	 * dispatchOnPreDraw returns true when a pre-draw listener cancels the frame, which is how a
	 * held splash keeps the first draw back; false means drawing may go ahead.
	 */
	private static boolean splashHeld(Activity activity)
	{
		return activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
	}

	@Test
	public void startLoadsReactNativeAndOpensMainActivityWithTheSplashHeld()
	{
		// These are set when the application is created, before any activity exists: dark mode
		// forced on, a Bugsnag log line written and Fabric enabled.
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		assertFalse(ShadowLog.getLogsForTag("Bugsnag").isEmpty());
		assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled);

		MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
		assertTrue(splashHeld(activity));
		assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
		assertFalse(activity.getWindow().isNavigationBarContrastEnforced());
		// idle(0) runs only the tasks already due, and the checks below expect the React context
		// and all five named native modules to exist after it.
		idle(0);
		for (String module : new String[] { "GooglePayBridge", "AppCheckBridge", "BrightnessModule", "SplashScreenModule", "SeedDecompressor" }) {
			assertTrue(module, context().getNativeModule(module) != null);
		}
	}

	@Test
	public void onlyProcessesOtherThanTheMainOneGetAWebViewDirectorySuffix() throws Exception
	{
		Class<?> factory = Class.forName("android.webkit.WebViewFactory");
		// In the main process the suffix stays null; an AppInitializer built after the process
		// name changes sets the suffix to the whole process name.
		assertNull(ReflectionHelpers.callStaticMethod(factory, "getDataDirectorySuffix"));
		ShadowApplication.setProcessName("me.ixberel:background");
		new AppInitializer(app);
		assertEquals("me.ixberel:background", ReflectionHelpers.callStaticMethod(factory, "getDataDirectorySuffix"));
	}

	@Test
	public void hideReleasesTheSplash()
	{
		MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
		idle(0);
		((SplashScreenModule) context().getNativeModule("SplashScreenModule")).hide(false);
		// After hide(false) the pre-draw check no longer cancels the frame.
		assertFalse(splashHeld(activity));
	}

	@Test
	public void deepLinksReachJavaScriptAsUrlEvents()
	{
		ActivityController<MainActivity> controller = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ixberel://card/42")));
		// The launch link arrives only after looper time passes; after 200 ms the first url event
		// is there, with the link under the map's "url" key.
		idle(200);
		assertEquals("url", urlEvents().get(0).getKey());
		assertEquals("ixberel://card/42", ((com.facebook.react.bridge.ReadableMap) urlEvents().get(0).getValue()).getString("url"));

		// A link sent to the running activity is emitted without further idling, so the count is
		// already 2.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ixberel://card/43")));
		assertEquals(2, urlEvents().size());
		assertEquals("ixberel://card/43", ((com.facebook.react.bridge.ReadableMap) urlEvents().get(1).getValue()).getString("url"));
	}

	@Test
	public void aDeepLinkWaitsForReactAndIsDroppedAfterItsRetries()
	{
		ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
		idle(0);
		// With the React instance destroyed the link is kept while React comes back within 1 s of
		// looper time, and it is emitted 200 ms after the context is recreated.
		instance().destroy();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ixberel://late")));
		idle(1000);
		instance().createReactContextInBackground();
		idle(200);
		assertEquals("ixberel://late", ((com.facebook.react.bridge.ReadableMap) urlEvents().get(0).getValue()).getString("url"));

		instance().destroy();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ixberel://never")));
		// Waiting 5.4 s before React comes back outlasts the retries, so the link is dropped and
		// no event is emitted.
		idle(5400);
		instance().createReactContextInBackground();
		idle(1000);
		assertTrue(urlEvents().isEmpty());
	}

	@Test
	public void isPackageInstalledAnswersForInstalledAndMissingPackages() throws Exception
	{
		launch(new Intent(app, MainActivity.class));
		idle(0);
		AppCheckBridge bridge = (AppCheckBridge) context().getNativeModule("AppCheckBridge");
		JsPromise installed = new JsPromise();
		bridge.isPackageInstalled("me.ixberel", installed);
		// The app's own package resolves true and an unknown one resolves false; a rejection would
		// leave value null and fail these checks.
		assertEquals(true, installed.await().value);
		JsPromise missing = new JsPromise();
		bridge.isPackageInstalled("com.example.missing", missing);
		assertEquals(false, missing.await().value);
	}

	@Test
	public void brightnessBoostsAndRestores()
	{
		// System brightness 51 on the platform's 0–255 scale is 0.2, the window level that an
		// immediate restore is expected to give.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
		idle(0);
		BrightnessModule brightness = (BrightnessModule) context().getNativeModule("BrightnessModule");

		brightness.setBrightnessLevel(0.8, 0);
		assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(BrightnessModule.isBoostActive());
		// Levels above 1 are clamped, so 1.4 gives a window brightness of 1.
		brightness.setBrightnessLevel(1.4, 0);
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		brightness.restoreBrightness(0);
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(BrightnessModule.isBoostActive());

		// With a 250 ms duration the level is reached over time, and after 300 ms of looper time
		// the window is at 0.9.
		brightness.setBrightnessLevel(0.9, 250);
		idle(300);
		assertEquals(0.9f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void aBoostOutlastsAPauseAndARestoreItInterrupts()
	{
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
		MainActivity activity = controller.get();
		idle(0);
		BrightnessModule brightness = (BrightnessModule) context().getNativeModule("BrightnessModule");
		brightness.setBrightnessLevel(0.8, 0);
		// A pause and resume while boosted leaves the boost level of 0.8 in the window.
		controller.pause().resume();
		assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

		// A 250 ms restore is still running when the new level is set, and the immediate restore
		// that follows gives the system's 0.2 at once.
		brightness.restoreBrightness(250);
		brightness.setBrightnessLevel(0.9, 0);
		brightness.restoreBrightness(0);
		assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void aBrightnessChangeMadeElsewhereWhilePausedWins()
	{
		ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
		MainActivity activity = controller.get();
		idle(0);
		BrightnessModule brightness = (BrightnessModule) context().getNativeModule("BrightnessModule");
		brightness.setBrightnessLevel(0.8, 0);

		// Pausing while boosted hands the window back to BRIGHTNESS_OVERRIDE_NONE.
		controller.pause();
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// A level written to the window while paused stands for a change made elsewhere; on resume
		// the boost is off, and neither a new level nor a restore moves the window off 0.3.
		params.screenBrightness = 0.3f;
		activity.getWindow().setAttributes(params);
		controller.resume();
		assertFalse(BrightnessModule.isBoostActive());

		brightness.setBrightnessLevel(1.0, 0);
		assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		brightness.restoreBrightness(0);
		assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void gunzipWritesTheBundledAssetOrRejects() throws Exception
	{
		launch(new Intent(app, MainActivity.class));
		idle(0);
		SeedDecompressorModule seed = (SeedDecompressorModule) context().getNativeModule("SeedDecompressor");
		// The destination folder is created first, and the same file is then written from three
		// assets in turn.
		File dest = new File(app.getFilesDir(), "bundle/index.js");
		dest.getParentFile().mkdirs();

		// The test assets end in .gzip: aapt would unpack a .gz asset.
		JsPromise written = new JsPromise();
		seed.gunzipBundledAssetToPath("seed.bundle.gzip", dest.getPath(), written);
		// A resolved promise leaves code null, and the file then holds the small module definition
		// from the test asset.
		assertNull(written.await().code);
		assertEquals("__d(function(){},0);\n", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));

		JsPromise missing = new JsPromise();
		seed.gunzipBundledAssetToPath("gone.bundle.gzip", dest.getPath(), missing);
		assertEquals("SEED_BUNDLE_MISSING", missing.await().code);

		JsPromise corrupt = new JsPromise();
		seed.gunzipBundledAssetToPath("corrupt.bundle.gzip", dest.getPath(), corrupt);
		// A corrupt gzip rejects with SEED_WRITE_FAILED, and no temporary file is left beside the
		// destination.
		assertEquals("SEED_WRITE_FAILED", corrupt.await().code);
		assertFalse(new File(dest.getPath() + ".tmp").exists());
	}

	@Test
	public void backgroundServiceRunsTheHeadlessTaskOnlyWithExtras()
	{
		Intent withExtras = new Intent(app, BackgroundService.class).putExtra("reason", "sync").putExtra("count", 3);
		// The extras become the task data and keep their types: a String reason and an int count.
		Robolectric.buildService(BackgroundService.class, withExtras).create().startCommand(0, 1);
		idle(0);
		HeadlessJsTaskConfig task = context().getHeadlessTasks().get(0);
		assertEquals("Background", task.getTaskKey());
		assertEquals("sync", task.getData().getString("reason"));
		assertEquals(3, task.getData().getInt("count"));
		assertEquals(5000L, task.getTimeout());
		assertTrue(task.isAllowedInForeground());

		// A start with no extras adds no headless task, so the list still holds only the first.
		Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)).create().startCommand(0, 2);
		idle(0);
		assertEquals(1, context().getHeadlessTasks().size());
	}
}
