/*
 * Checks that RingtoneModule maps stream names to AudioManager streams, and that it sets and reads
 * each stream's volume as a percent of that stream's maximum, using Robolectric's audio shadow.
 */
package me.ixberel.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import me.ixberel.IxberelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtoneModuleTest
{
	private RingtoneModule module;
	private AudioManager audio;

	@Before
	public void openApp()
	{
		Robolectric.buildActivity(IxberelActivity.class).setup();
		module = new RingtoneModule();
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	@Test
	public void volumeIsSetAndReadAsAPercentOfEachStream()
	{
		// names and streams are parallel arrays, so index i of one matches index i of the other.
		String[] names = { "Ringtone", "Media", "Notifications", "System", "Alarm", "VoiceCall" };
		int[] streams = { AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION,
			AudioManager.STREAM_SYSTEM, AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL };
		for (int i = 0; i < names.length; i++) {
			assertTrue(module.setVolume(names[i], 50));
			int max = audio.getStreamMaxVolume(streams[i]);
			// Integer division rounds down at each step. For a max of 7, 50 percent gives 7*50/100
			// = 3, and reading back gives 3*100/7 = 42, not 50.
			int level = max * 50 / 100;
			assertEquals(names[i], level, audio.getStreamVolume(streams[i]));
			assertEquals(names[i], level * 100 / max, module.getVolume(names[i]));
		}
	}

	@Test
	public void anUnknownStreamNameIsRefused()
	{
		// Names are expected to match case by case, so lowercase ringtone is refused. An unknown
		// name is expected to read as volume 0.
		assertFalse(module.setVolume("ringtone", 80));
		assertEquals(0, module.getVolume("Bells"));
	}
}
