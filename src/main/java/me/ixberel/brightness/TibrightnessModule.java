/*
 * Exposes screen brightness to Titanium. It reads the system brightness level and mode from
 * Settings, writes the system level, and sets the current activity window's brightness. Window
 * changes must happen on the main thread, so setWindowBrightLevel stores the value in
 * VAL_BRIGHT_LEVEL. It then either applies the value directly or sends a blocking message to a
 * handler on the main looper, which applies the stored value and completes the waiting call.
 */
package me.ixberel.brightness;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.AsyncResult;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.common.TiMessenger;
import org.appcelerator.titanium.TiApplication;

@Kroll.module(name="Tibrightness", id="me.ixberel.brightness")
public class TibrightnessModule extends KrollModule
{

	// Standard Debugging variables
	private static final String TAG = "TibrightnessModule";
	private static final boolean DBG = TiConfig.LOGD;

	private static final int MSG_BRIGHT_LEVEL = 53601015;

	/**
	 * Shared between setWindowBrightLevel and handleBrightLevel; it must be written before the
	 * message is sent, because the handler reads this field rather than the message.
	 */
	private float VAL_BRIGHT_LEVEL = 0;

	// Applies the window brightness on the main thread when requested from another thread
	private final Handler handler = new Handler(TiMessenger.getMainMessenger().getLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean result = false;
			switch (msg.what) {


				case MSG_BRIGHT_LEVEL: {
					AsyncResult asyncResult = (AsyncResult)msg.obj;
					handleBrightLevel();
					// Setting the result releases the caller blocked in sendBlockingMainMessage.
					asyncResult.setResult(null);
					result = true;
					break;
				}
				default: {
					result = false;
				}
			}

			return result;

		}
	});



	public TibrightnessModule()
	{
		super();
	}

	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}

	@Kroll.method
	public float getScreenBrightness() {

		return getSystemBrightLevel();
	}

	@Kroll.method
	public float getSystemBrightMode() {
		// Returns 1 when the mode setting cannot be found.
		float bright = 1;
		try{
			bright = Settings.System.getInt(TiApplication.getInstance().getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
		catch (Settings.SettingNotFoundException ignore){}

		return bright;
	}

	public float getSystemBrightLevel() {
		float level = -1;

		try {
			int bright = Settings.System.getInt(TiApplication.getInstance().getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

			Log.d(TAG, "getScreenBrightness bright: " + bright);

			// Scales the 0-255 setting to a fraction: 128 becomes about 0.502. The level stays -1
			// if the setting is missing.
			level = ((float)bright) / 255.0f;
		}
		catch (Settings.SettingNotFoundException ignore){}

		return level;
	}

	private void handleBrightLevel() {
		// With no current activity there is no window, so the stored value is simply not applied.
		if (TiApplication.getAppCurrentActivity() != null) {
			Window win = TiApplication.getAppCurrentActivity().getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.screenBrightness = VAL_BRIGHT_LEVEL;
			win.setAttributes(lp);
		}
	}

	@Kroll.method
	public void setWindowBrightness(float value) {
		try {
			setWindowBrightLevel(value);
		}
		catch (Exception e) {
			Log.d(TAG, "The App has not permission to write on system settings.");
		}
	}

	@Kroll.method
	public void setSystemBrightness(float value) {
		// The cast truncates: 0.5 gives 127, since 127.5 drops its fraction.
		int bright = (int) (255 * value);
		try {
			Settings.System.putInt(TiApplication.getInstance().getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, bright);
		}
		catch (Exception e) {
			Log.d(TAG, "The App has not permission to write on system settings.");
		}
	}

	public void setWindowBrightLevel(float value) {

		VAL_BRIGHT_LEVEL = value;

		if (!TiApplication.isUIThread()) {
			TiMessenger.sendBlockingMainMessage(handler.obtainMessage(MSG_BRIGHT_LEVEL));
		} else {
			handleBrightLevel();
		}
	}

}
