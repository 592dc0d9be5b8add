/* Replacement for ML Kit's BarcodeScannerOptions (ML Kit comes only as AARs): options the app builds and doesn't hand to its scanner, which looks for every format. */
package com.google.mlkit.vision.barcode;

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
