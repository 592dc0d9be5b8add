/*
 * Tests UihelperModule's font-size fitting and the layout its ExampleProxy view takes, with the
 * root activity opened before each test. options() turns alternating key/value strings into a
 * KrollDict, so width travels as a string; a width put in as an Integer is the failing case.
 */
package me.ixberel.android.uihelper;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.graphics.Typeface;

import me.ixberel.IxberelActivity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UihelperModuleTest
{
	private UihelperModule module;

	@Before
	public void openApp()
	{
		Robolectric.buildActivity(IxberelActivity.class).setup();
		module = new UihelperModule();
	}

	private static KrollDict options(String... pairs)
	{
		KrollDict options = new KrollDict();
		// Arguments must come as key/value pairs: the value at i + 1 is put under the key at i.
		for (int i = 0; i < pairs.length; i += 2) {
			options.put(pairs[i], pairs[i + 1]);
		}
		return options;
	}

	@Test
	public void calcFontSizeFitsTheTextToTheWidth()
	{
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		paint.setTextSize(10f);
		float atTen = paint.measureText("Acmecard");
		// The expected size comes from measuring the text itself: a width twice the text's width
		// at size 10 should give size 20, and the result is also kept as the fontSize property.
		float width = atTen * 2;

		float size = module.calcFontSize(options("width", String.valueOf(width), "text", "Acmecard", "fontFamily", "sans-serif"));
		assertEquals(20f, size, 0.01f);
		assertEquals(size, (Float) module.getProperty("fontSize"), 0f);
	}

	@Test
	public void calcFontSizeClampsAndFailsToZero()
	{
		// Without bounds the size is capped at 30 for a width of 5000 and floored at 12 for a
		// width of 1; maxSize and minSize replace those bounds, giving 14 and 16.
		assertEquals(30f, module.calcFontSize(options("width", "5000", "text", "Acmecard")), 0f);
		assertEquals(14f, module.calcFontSize(options("width", "5000", "text", "Acmecard", "maxSize", "14")), 0f);
		assertEquals(12f, module.calcFontSize(options("width", "1", "text", "Acmecard")), 0f);
		assertEquals(16f, module.calcFontSize(options("width", "1", "text", "Acmecard", "minSize", "16")), 0f);
		KrollDict numeric = options("text", "Acmecard");
		numeric.put("width", 200);
		// A numeric width instead of a string makes calcFontSize answer 0.
		assertEquals(0f, module.calcFontSize(numeric), 0f);
	}

	@Test
	public void exampleViewTakesTheLayoutArrangement()
	{
		assertEquals(LayoutArrangement.HORIZONTAL, arrangementFor("horizontal"));
		assertEquals(LayoutArrangement.VERTICAL, arrangementFor("vertical"));
		// Only the exact lower-case words choose an arrangement: "Vertical" and a missing layout
		// both give DEFAULT.
		assertEquals(LayoutArrangement.DEFAULT, arrangementFor("Vertical"));
		assertEquals(LayoutArrangement.DEFAULT, arrangementFor(null));
	}

	private static LayoutArrangement arrangementFor(String layout)
	{
		ExampleProxy proxy = new ExampleProxy();
		KrollDict creation = new KrollDict();
		if (layout != null) {
			creation.put("layout", layout);
		}
		proxy.handleCreationDict(creation);
		TiUIView view = proxy.getOrCreateView();
		// Whichever layout is asked for, the created view must fill its parent in both directions.
		assertEquals(true, view.getLayoutParams().autoFillsWidth && view.getLayoutParams().autoFillsHeight);
		return ((TiCompositeLayout) view.getNativeView()).getArrangement();
	}
}
