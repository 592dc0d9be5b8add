/* Replacement for ML Kit's BarcodeScannerOptions under its shrunk name (ML Kit comes only as AARs): the formats a scanner looks for. */
package rk;

public class BarcodeScannerOptions
{
	private final int formats;

	private BarcodeScannerOptions(int formats)
	{
		this.formats = formats;
	}

	public int getBarcodeFormats()
	{
		return formats;
	}

	public static class Builder
	{
		private int formats;

		public Builder setBarcodeFormats(int format, int... moreFormats)
		{
			formats = format;
			for (int more : moreFormats) {
				formats |= more;
			}
			return this;
		}

		public BarcodeScannerOptions build()
		{
			return new BarcodeScannerOptions(formats);
		}
	}
}
