/*
 * Checks the template members each module keeps. Four modules answer "hello world" from both
 * example() and getExampleProp(), and the ExampleProxy classes of four packages give the same
 * greeting message. The root activity is set up before any module or proxy is created.
 */
package me.ixberel;

import static org.junit.Assert.assertEquals;

import me.ixberel.android.uihelper.UihelperModule;
import me.ixberel.barcode.BarcodeAndroidModule;
import me.ixberel.network.NetworkModule;
import me.ixberel.ringtone.RingtoneModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateCallsTest
{
	@Test
	public void templateCallsAnswerInEachModule()
	{
		Robolectric.buildActivity(IxberelActivity.class).setup();

		NetworkModule network = new NetworkModule();
		UihelperModule uihelper = new UihelperModule();
		RingtoneModule ringtone = new RingtoneModule();
		BarcodeAndroidModule barcode = new BarcodeAndroidModule();
		// All eight answers go through one assertion, so a failure shows the wrong value but not
		// which module gave it.
		for (String answer : new String[] { network.example(), network.getExampleProp(), uihelper.example(), uihelper.getExampleProp(),
				ringtone.example(), ringtone.getExampleProp(), barcode.example(), barcode.getExampleProp() }) {
			assertEquals("hello world", answer);
		}

		me.ixberel.android.uihelper.ExampleProxy uihelperProxy = new me.ixberel.android.uihelper.ExampleProxy();
		me.ixberel.ringtone.ExampleProxy ringtoneProxy = new me.ixberel.ringtone.ExampleProxy();
		me.ixberel.barcode.ExampleProxy barcodeProxy = new me.ixberel.barcode.ExampleProxy();
		me.ixberel.brightness.ExampleProxy brightnessProxy = new me.ixberel.brightness.ExampleProxy();
		for (String message : new String[] { uihelperProxy.getMessage(), ringtoneProxy.getMessage(), barcodeProxy.getMessage(), brightnessProxy.getMessage() }) {
			assertEquals("Hello World from my module", message);
		}
	}
}
