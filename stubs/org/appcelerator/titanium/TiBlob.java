/* Stand-in for Titanium's TiBlob (host runtime, not rebuilt): binary data or an image handed to scripts. */
package org.appcelerator.titanium;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class TiBlob
{
	private final Bitmap image;
	private final byte[] data;
	private TiBlob(Bitmap image, byte[] data)
	{
		this.image = image;
		this.data = data;
	}

	public static TiBlob blobFromImage(Bitmap image)
	{
		return new TiBlob(image, null);
	}

	public static TiBlob blobFromData(byte[] data, String mimeType)
	{
		return new TiBlob(null, data);
	}

	/** The image, decoded from the data when the blob was made from data. */
	public Bitmap getImage()
	{
		if (image != null || data == null) {
			return image;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
