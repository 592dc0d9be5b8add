/*
 * Tests BarcodeAndroidModule's encode by reading its images back with a ZXing decoder, and also
 * tests its colour parsing. encode() passes type, code, width and height in a HashMap and unwraps
 * the blob's image, returning null when the module gives no blob.
 */
package me.ixberel.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import java.util.HashMap;

import me.ixberel.Codes;
import me.ixberel.IxberelActivity;

import org.appcelerator.titanium.TiBlob;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeAndroidModuleTest
{
	private BarcodeAndroidModule module;

	@Before
	public void openApp()
	{
		Robolectric.buildActivity(IxberelActivity.class).setup();
		module = new BarcodeAndroidModule();
	}

	private Bitmap encode(String type, String code, int width, int height) throws Exception
	{
		HashMap<String, Object> args = new HashMap<>();
		args.put("type", type);
		args.put("code", code);
		args.put("width", width);
		args.put("height", height);
		TiBlob blob = module.encode(args);
		return blob == null ? null : blob.getImage();
	}

	@Test
	public void encodeGivesAnImageOfTheCode() throws Exception
	{
		Bitmap image = encode("code128", "ACME-42", 300, 120);
		com.google.zxing.Result read = Codes.read(image);
		assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
		assertEquals("ACME-42", read.getText());
	}

	@Test
	public void encodeCompletesEachTypesCode() throws Exception
	{
		// Short codes come back completed. EAN-8 "1234567" gains check digit 0
		// (1·3+2+3·3+4+5·3+6+7·3 = 60), and EAN-13 gains a final 1. ITF gets a leading 0 to make
		// an even count of digits, and Code 39 reads back in upper case.
		assertEquals("12345670", Codes.read(encode("ean8", "1234567", 300, 120)).getText());
		assertEquals("4006381333931", Codes.read(encode("EAN13", "400638133393", 300, 120)).getText());
		assertEquals("012345", Codes.read(encode("itf", "12345", 300, 120)).getText());
		assertEquals("ACME", Codes.read(encode("code39", "acme", 300, 120)).getText());
		assertEquals("12345", Codes.read(encode("codabar", "12345", 300, 120)).getText());
		// UPC-E drops the first of eight characters.
		assertTrue(encode("upce", "90123456", 300, 120).sameAs(encode("upce", "0123456", 300, 120)));
	}

	@Test
	public void encodeSquaresTwoDimensionalCodes() throws Exception
	{
		// QR and Aztec images come out square even when the requested height is much smaller than
		// the width.
		Bitmap qr = encode("qrcode", "https://acmecard.example", 200, 50);
		assertEquals(qr.getWidth(), qr.getHeight());
		assertEquals("https://acmecard.example", Codes.read(qr).getText());
		Bitmap aztec = encode("aztec", "ACME", 150, 40);
		assertEquals(aztec.getWidth(), aztec.getHeight());
		// Aztec is not read back; a black pixel at the centre, where the symbol's core is dark,
		// shows that it was drawn.
		assertEquals(0xFF000000, aztec.getPixel(aztec.getWidth() / 2, aztec.getHeight() / 2));
	}

	@Test
	public void encodeOfAnUnknownTypeGivesNull() throws Exception
	{
		// A type the module doesn't handle gives no blob, so no image.
		assertNull(encode("maxicode", "123", 100, 100));
	}

	@Test
	public void aHashPrefixedColourParsesToItsValue()
	{
		// The leading '#' is dropped and the rest is parsed in base 16.
		assertEquals(0x3366CC, BarcodeAndroidModule.getIntOfColor("#3366CC", 16));
	}
}
