/* Replacement for ML Kit's BarcodeScannerOptions under its shrunk name (ML Kit comes only as AARs): options the app builds and doesn't hand to its scanner, which looks for every format. */
package rk;

public class BarcodeScannerOptions
{
	public static class Builder
	{
		public Builder setBarcodeFormats(int format, int... moreFormats)
		{
			return this;
		}

		public BarcodeScannerOptions build()
		{
			return new BarcodeScannerOptions();
		}
	}
}
