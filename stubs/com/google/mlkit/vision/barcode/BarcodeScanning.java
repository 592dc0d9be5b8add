/* Replacement for ML Kit's barcode scanner (ML Kit comes only as AARs): finds every code in an image, handing the decoding on to ZXing. */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanning
{
	private static final Map<BarcodeFormat, Integer> FORMATS = new EnumMap<>(BarcodeFormat.class);

	static {
		FORMATS.put(BarcodeFormat.CODE_128, Barcode.FORMAT_CODE_128);
		FORMATS.put(BarcodeFormat.CODE_39, Barcode.FORMAT_CODE_39);
		FORMATS.put(BarcodeFormat.CODE_93, Barcode.FORMAT_CODE_93);
		FORMATS.put(BarcodeFormat.CODABAR, Barcode.FORMAT_CODABAR);
		FORMATS.put(BarcodeFormat.DATA_MATRIX, Barcode.FORMAT_DATA_MATRIX);
		FORMATS.put(BarcodeFormat.EAN_13, Barcode.FORMAT_EAN_13);
		FORMATS.put(BarcodeFormat.EAN_8, Barcode.FORMAT_EAN_8);
		FORMATS.put(BarcodeFormat.ITF, Barcode.FORMAT_ITF);
		FORMATS.put(BarcodeFormat.QR_CODE, Barcode.FORMAT_QR_CODE);
		FORMATS.put(BarcodeFormat.UPC_A, Barcode.FORMAT_UPC_A);
		FORMATS.put(BarcodeFormat.UPC_E, Barcode.FORMAT_UPC_E);
		FORMATS.put(BarcodeFormat.PDF_417, Barcode.FORMAT_PDF417);
		FORMATS.put(BarcodeFormat.AZTEC, Barcode.FORMAT_AZTEC);
	}

	public static BarcodeScanning getClient()
	{
		return new BarcodeScanning();
	}

	/** Completes with the codes found, none when the image holds none. */
	public Task<List<Barcode>> process(InputImage image)
	{
		Bitmap bitmap = image.getBitmapInternal();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		List<Barcode> barcodes = new ArrayList<>();
		try {
			for (Result found : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary)) {
				ParsedResult parsed = ResultParser.parseResult(found);
				barcodes.add(new Barcode(FORMATS.getOrDefault(found.getBarcodeFormat(), -1), valueType(parsed), parsed.getDisplayResult(), found.getText()));
			}
		} catch (NotFoundException e) {
			// no code in the image
		}
		// Decoding runs on the calling thread, so the task is already complete when returned,
		// while ML Kit's process does its work in the background and completes the task later.
		return Task.forResult(barcodes);
	}

	private static int valueType(ParsedResult parsed)
	{
		switch (parsed.getType()) {
			case ADDRESSBOOK: return Barcode.TYPE_CONTACT_INFO;
			case EMAIL_ADDRESS: return Barcode.TYPE_EMAIL;
			case ISBN: return Barcode.TYPE_ISBN;
			case TEL: return Barcode.TYPE_PHONE;
			case PRODUCT: return Barcode.TYPE_PRODUCT;
			case SMS: return Barcode.TYPE_SMS;
			case URI: return Barcode.TYPE_URL;
			case WIFI: return Barcode.TYPE_WIFI;
			case GEO: return Barcode.TYPE_GEO;
			case CALENDAR: return Barcode.TYPE_CALENDAR_EVENT;
			default: return Barcode.TYPE_TEXT;
		}
	}
}
