/* Replacement for ZBar's Image (a native library no registry serves): image data in a named format, RGB4 or Y800. */
package net.sourceforge.zbar;

public class Image
{
	private final int width;
	private final int height;
	private final String format;
	private int[] rgb;
	private byte[] luminance;

	public Image(int width, int height, String format)
	{
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setData(int[] data)
	{
		rgb = data;
	}

	/** Only RGB4 to Y800 (one grey byte a pixel) is supported. */
	public Image convert(String format)
	{
		if (!"RGB4".equals(this.format) || !"Y800".equals(format)) {
			throw new UnsupportedOperationException(this.format + " to " + format);
		}
		Image grey = new Image(width, height, format);
		grey.luminance = new byte[width * height];
		for (int i = 0; i < grey.luminance.length; i++) {
			int pixel = rgb[i];
			int r = (pixel >> 16) & 0xff, g = (pixel >> 8) & 0xff, b = pixel & 0xff;
			grey.luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
		}
		return grey;
	}

	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return height;
	}

	byte[] getLuminance()
	{
		return luminance;
	}
}
