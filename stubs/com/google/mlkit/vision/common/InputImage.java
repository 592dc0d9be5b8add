/* Replacement for ML Kit's InputImage (ML Kit comes only as AARs): the image to scan, read from a URI. */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage
{
	private final Bitmap bitmap;

	private InputImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public static InputImage fromFilePath(Context context, Uri uri) throws IOException
	{
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			if (in == null) {
				throw new IOException("can't open " + uri);
			}
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + uri);
			}
			return new InputImage(bitmap);
		}
	}

	public Bitmap getBitmapInternal()
	{
		return bitmap;
	}
}
