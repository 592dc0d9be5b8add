/*
 * Checks HelperModule's rotation, write-settings and installed-package lookups under Robolectric,
 * with an activity set up before each test.
 */
package me.ixberel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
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
public class HelperModuleTest
{
	private HelperModule module;
	private ContentResolver resolver;

	@Before
	public void openApp()
	{
		Robolectric.buildActivity(IxberelActivity.class).setup();
		module = new HelperModule();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void rotationsAreReadFromTheSettingsOrDefaultToOne()
	{
		// Before any user_rotation value is written, the getter is expected to return 1.
		assertEquals(1f, module.getUserRotation(), 0f);
		Settings.System.putInt(resolver, "user_rotation", 3);
		// ACCELEROMETER_ROTATION 0 turns auto-rotate off, and getSystemRotation is expected to
		// return that stored 0.
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		assertEquals(3f, module.getUserRotation(), 0f);
		assertEquals(0f, module.getSystemRotation(), 0f);
	}

	@Test
	public void writeSettingsPermissionIsReported()
	{
		AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
		int uid = android.os.Process.myUid();
		// The AppOpsManager shadow records OP_WRITE_SETTINGS as allowed for this uid and package.
		// getCanWriteSettings is expected to report that mode.
		shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, uid, "me.ixberel", AppOpsManager.MODE_ALLOWED);
		assertTrue(module.getCanWriteSettings());
	}

	@Test
	public void packagesAreFoundOnlyWhenInstalled()
	{
		// The app's own package is expected to be found, and a name that no package has is
		// expected to give false.
		assertTrue(module.isPackageInstalled("me.ixberel"));
		assertFalse(module.isPackageInstalled("com.example.missing"));
	}
}
