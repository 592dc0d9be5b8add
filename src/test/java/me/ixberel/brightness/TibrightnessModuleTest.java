/*
 * Checks TibrightnessModule's system and window brightness against Robolectric's settings provider
 * and against the activity built before each test. The module is created after that activity, and
 * the window test expects the value on that activity's window.
 */
package me.ixberel.brightness;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

import me.ixberel.IxberelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TibrightnessModuleTest
{
	private Activity activity;
	private TibrightnessModule module;
	private ContentResolver resolver;

	@Before
	public void openApp()
	{
		activity = Robolectric.buildActivity(IxberelActivity.class).setup().get();
		module = new TibrightnessModule();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void systemBrightnessIsSetAndReadOnAZeroToOneScale() throws Exception
	{
		module.setSystemBrightness(0.5f);
		// 0.5 on the 0 to 1 scale is expected to be stored as 0.5 × 255 = 127.5, cut down to 127.
		// So the read-back is 127/255, not exactly 0.5.
		assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(127 / 255f, module.getScreenBrightness(), 0.0001f);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// With the mode written as manual, the mode getter is expected to return 0.
		assertEquals(0f, module.getSystemBrightMode(), 0f);
	}

	@Test
	public void windowBrightnessIsSetOnTheCurrentActivity()
	{
		module.setWindowBrightness(0.7f);
		assertEquals(0.7f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}
}
