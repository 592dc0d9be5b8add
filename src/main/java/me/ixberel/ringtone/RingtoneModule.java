/*
 * Lets scripts read and set the volume of six Android audio streams as percentages of each
 * stream's maximum. getVolume and setVolume map the same names to stream constants: Ringtone,
 * Media, Notifications, System, Alarm and VoiceCall. The match is case-sensitive. Both methods
 * fetch the audio manager from the application context on every call. Reads convert device steps
 * to percent and writes convert percent back to steps, both with integer division that rounds
 * down. A round trip can therefore drift: setting 50 on a 7-step stream stores 3 steps, which
 * reads back as 300/7 = 42. The example members only log and return fixed text.
 */
package me.ixberel.ringtone;

import android.content.Context;
import android.media.AudioManager;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module
public class RingtoneModule extends KrollModule
{
	// Standard Debugging variables
        private static final String TAG = "RingtoneModule";

	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}

	// Methods
	@Kroll.method
	public String example()
	{
		Log.d(TAG, "example called");
		return "hello world";
	}

	// Properties
	@Kroll.getProperty
	public String getExampleProp()
	{
		Log.d(TAG, "get example property");
		return "hello world";
	}

	@Kroll.setProperty
	public void setExampleProp(String value) {
		Log.d(TAG, "set example property: " + value);
	}

	@Kroll.method
	public int getVolume(String type) {
		Log.d(TAG, "try to get volume type " + type);
		// An unrecognized type leaves this at 0, so the result cannot tell an unknown name from a
		// stream at zero volume.
		int volumePercent=0;

		AudioManager am = (AudioManager) TiApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// equals is called on type itself, so a null type throws here instead of reaching the
		// unknown branch.
		if (type.equals("Ringtone")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
			// The multiplication comes before the division so the percent is not truncated to 0
			// first: 5 of 7 steps gives 500/7 = 71.
			volumePercent = (currentVolume*100)/maxVolume;
		} else if (type.equals("Media")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumePercent = (currentVolume*100)/maxVolume;
		} else if (type.equals("Notifications")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			volumePercent = (currentVolume*100)/maxVolume;
		} else if (type.equals("System")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
			volumePercent = (currentVolume*100)/maxVolume;
		} else if (type.equals("Alarm")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
			volumePercent = (currentVolume*100)/maxVolume;
		} else if (type.equals("VoiceCall")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			int currentVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			volumePercent = (currentVolume*100)/maxVolume;
		} else {
			Log.d(TAG, "unknown type of volume");
		}

		return volumePercent;
	}

	@Kroll.method
	public Boolean setVolume(String type, int volumeNewLevel) {
		Log.d(TAG, "try to get volume type " + type + " to " + volumeNewLevel);
		AudioManager am = (AudioManager) TiApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		if (type.equals("Ringtone")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
			// Percent becomes device steps, rounded down: 50 percent of a 7-step maximum gives
			// 350/100 = 3. The level is not clamped here, so values outside 0 to 100 are passed on
			// unchanged.
			int newVolume = (maxVolume*volumeNewLevel)/100;
			// FLAG_SHOW_UI shows the system volume panel and FLAG_PLAY_SOUND plays a feedback
			// sound for the change.
			am.setStreamVolume(AudioManager.STREAM_RING, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (type.equals("Media")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int newVolume = (maxVolume*volumeNewLevel)/100;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (type.equals("Notifications")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			int newVolume = (maxVolume*volumeNewLevel)/100;
			am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (type.equals("System")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			int newVolume = (maxVolume*volumeNewLevel)/100;
			am.setStreamVolume(AudioManager.STREAM_SYSTEM, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (type.equals("Alarm")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			int newVolume = (maxVolume*volumeNewLevel)/100;
			am.setStreamVolume(AudioManager.STREAM_ALARM, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (type.equals("VoiceCall")) {
			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			int newVolume = (maxVolume*volumeNewLevel)/100;
			am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else {
			Log.d(TAG, "unknown type of volume");
			// false is returned only for an unrecognized type name.
			return false;
		}

		// true is reported for every recognized type without reading the stream volume back.
		return true;
	}
}
