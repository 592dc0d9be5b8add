/* Replacement for ZBar's ImageScanner (a native library no registry serves): scans a Y800 image, handing the decoding on to ZXing and reporting ZBar's type numbers. */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

public class ImageScanner
{
	private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

	static {
		TYPES.put(BarcodeFormat.EAN_8, Symbol.EAN8);
		TYPES.put(BarcodeFormat.UPC_E, Symbol.UPCE);
		TYPES.put(BarcodeFormat.UPC_A, Symbol.UPCA);
		TYPES.put(BarcodeFormat.EAN_13, Symbol.EAN13);
		TYPES.put(BarcodeFormat.ITF, Symbol.I25);
		TYPES.put(BarcodeFormat.RSS_14, Symbol.DATABAR);
		TYPES.put(BarcodeFormat.RSS_EXPANDED, Symbol.DATABAR_EXP);
		TYPES.put(BarcodeFormat.CODABAR, Symbol.CODABAR);
		TYPES.put(BarcodeFormat.CODE_39, Symbol.CODE39);
		TYPES.put(BarcodeFormat.PDF_417, Symbol.PDF417);
		TYPES.put(BarcodeFormat.QR_CODE, Symbol.QRCODE);
		TYPES.put(BarcodeFormat.CODE_128, Symbol.CODE128);
	}

	private SymbolSet results = new SymbolSet();

	/** Accepted and left to ZXing, which chooses its own scan density. */
	public void setConfig(int symbol, int config, int value)
	{
	}

	/** Returns how many symbols were found; like ZBar, Codabar keeps its start and stop characters. */
	public int scanImage(Image image)
	{
		results = new SymbolSet();
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, TYPES.keySet());
		hints.put(DecodeHintType.RETURN_CODABAR_START_END, true);
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(), image.getWidth(), image.getHeight(),
			0, 0, image.getWidth(), image.getHeight(), false);
		try {
			for (Result found : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)) {
				results.add(new Symbol(found.getText(), TYPES.get(found.getBarcodeFormat())));
			}
		} catch (NotFoundException e) {
			// nothing in the image
		}
		return results.size();
	}

	public SymbolSet getResults()
	{
		return results;
	}
}
