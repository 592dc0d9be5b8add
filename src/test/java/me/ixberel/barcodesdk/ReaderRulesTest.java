/*
 * Checks, under Robolectric, how Config.updateConfig reads a KrollDict of options and how Result
 * merges repeated symbols. The config test calls updateConfig three times on one Config, so each
 * call sees the state the one before it left. Its asserts record which fields are expected to fall
 * back to defaults when a later call leaves them out.
 */
package me.ixberel.barcodesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import me.ixberel.barcodesdk.common.Config;
import me.ixberel.barcodesdk.reader.result.Result;
import me.ixberel.barcodesdk.reader.result.Symbol;

import org.appcelerator.kroll.KrollDict;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest
{
	/**
	 * Builds a KrollDict from keys and values given in turn. An odd count throws
	 * ArrayIndexOutOfBoundsException at the last key, and a key that is not a String throws
	 * ClassCastException.
	 */
	private static KrollDict dict(Object... pairs)
	{
		KrollDict dict = new KrollDict();
		for (int i = 0; i < pairs.length; i += 2) {
			dict.put((String) pairs[i], pairs[i + 1]);
		}
		return dict;
	}

	@Test
	public void updateConfigReadsSourceTypeCodesAndStyles()
	{
		Config config = new Config();
		config.updateConfig(dict("sourceType", "Album",
			"barCodes", dict("a", dict("type", "qrcode", "scan", true), "unsupported", dict("type", "maxicode", "scan", true)),
			"styles", dict("title", dict("text", "Scan it", "size", "20dp"), "headbar", true)));
		assertEquals(Config.SourceType.Album, config.sourceType);
		// Only the qrcode entry is expected to survive and the maxicode entry to be dropped, so
		// one type remains.
		assertEquals(1, config.types.size());
		assertEquals("qrcode", config.types.get(0).getType());
		assertEquals("Scan it", config.style.titleText);
		// The string "20dp" is expected to be read as the number 20, and the tip text, which was
		// not given, to keep its default.
		assertEquals(20, config.style.titleTextSize);
		assertEquals("Point at code to scan", config.style.tipText);
		assertEquals(null, config.style.gradientBegin);

		// Title size was 20 after the first call, but this call gives no size and 32 is expected.
		// So style values a call leaves out are expected to be reset, not kept.
		config.updateConfig(dict("styles", dict("title", dict("text", "Scan it"), "content", dict("text", "Hold still"))));
		assertEquals("Scan it", config.style.titleText);
		assertEquals(32, config.style.titleTextSize);
		assertEquals(32, config.style.tipTextSize);

		// An unknown source name is expected to give Camera, and with no barCodes given the type
		// list is expected to be empty.
		config.updateConfig(dict("sourceType", "Gallery"));
		assertEquals(Config.SourceType.Camera, config.sourceType);
		assertEquals(0, config.types.size());
		config.updateConfig(dict());
		assertEquals(Config.SourceType.Camera, config.sourceType);
	}

	@Test
	public void resultMergesARepeatedCodeAndType()
	{
		Result result = new Result();
		result.addSymbol("123", "ean8", Symbol.Scanner.ZXing);
		result.addSymbols(Arrays.asList(new Symbol("123", "ean8", Symbol.Scanner.ZBar), new Symbol("123", "ean8", Symbol.Scanner.ZXing),
			new Symbol("123", "itf", Symbol.Scanner.ZBar)));
		// Three of the four symbols share code 123 and type ean8, so two entries are expected. The
		// merged one lists its scanners in first-seen order and holds ZXing only once.
		assertEquals(2, result.count());
		KrollDict[] json = result.toJSON();
		assertArrayEquals(new String[] { "ZXing", "ZBar" }, (String[]) json[0].get("scanners"));
		assertEquals("itf", json[1].get("type"));
	}
}
