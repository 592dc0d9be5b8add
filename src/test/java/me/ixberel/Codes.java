/*
 * Decodes a barcode from a bitmap. It copies the pixels into an int array, wraps them in an
 * RGBLuminanceSource with a HybridBinarizer, and decodes with MultiFormatReader using the
 * TRY_HARDER hint. Any failure returns null, so a test sees null rather than an exception when no
 * code is found.
 */
package me.ixberel;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/** Reads a code back from an image, as a test checks what a module drew. */
public final class Codes
{
	public static Result read(Bitmap image)
	{
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
		try {
			return new MultiFormatReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, true));
		} catch (Exception e) {
			// Any exception, including finding no code at all, gives null.
			return null;
		}
	}
}
