/*
 * Exposes read-only queries about system settings and installed packages to Titanium scripts. Each
 * method looks up its Android service when called and keeps no state between calls. The two
 * rotation readers return the fallback 1 instead of failing when a setting is absent, and the
 * package check turns a failed lookup into false.
 */
package me.ixberel.helper;

import android.content.pm.PackageManager;
import android.provider.Settings;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConfig;

@Kroll.module
public class HelperModule extends KrollModule {
	// Standard Debugging variables
	private static final String LCAT = "HelperModule";
	private static final boolean DBG = TiConfig.LOGD;

	public HelperModule() {
		super();
	}

	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app) {
		Log.d( LCAT, "inside onAppCreate");
	}

	@Kroll.method
	public float getUserRotation() {
	    // Stays 1 when the setting is missing, because the empty catch leaves the initial value in
	    // place.
	    float userRotation = 1;
	    try {
            // The setting's int value is widened to float.
            userRotation = Settings.System.getInt(TiApplication.getInstance().getApplicationContext().getContentResolver(), Settings.System.USER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {}

		return userRotation;
	}

    @Kroll.method
    public float getSystemRotation() {
        // Same fallback as getUserRotation: 1 is returned if the accelerometer-rotation setting is
        // missing.
        float systemRotation = 1;
        try {
            systemRotation = Settings.System.getInt(TiApplication.getInstance().getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {}

        return systemRotation ;
    }

    @Kroll.method
    public boolean getCanWriteSettings() {
        return Settings.System.canWrite(TiApplication.getInstance().getApplicationContext());
    }

    @Kroll.method
    public boolean isPackageInstalled(String packageName) {
        // The package manager comes from the root or current activity, while the other methods use
        // the application context.
        PackageManager pm = TiApplication.getAppRootOrCurrentActivity().getPackageManager();
        boolean installed = false;
        try {
            // Only whether this lookup throws matters; the returned package info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }
}
