/*
 * Renders barcodes as images for script. encode maps a type name to a ZXing format and adjusts the
 * code for that format. MultiFormatWriter then turns the code into a bit matrix, which becomes a
 * black-on-white ARGB bitmap wrapped in a TiBlob. Helper methods write a bitmap to a JPEG file and
 * parse a '#'-prefixed color string into an int; the remaining members log or return fixed values.
 */
package me.ixberel.barcode;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiBlob;

@Kroll.module(name = "BarcodeAndroid", id = "me.ixberel.barcode")
public class BarcodeAndroidModule extends KrollModule {

	private static final String TAG = "BarcodeAndroidModule";

	/**
	 * Type matching ignores case, and encode returns null when the type matches none of the
	 * recognised names.
	 */
	@Kroll.method
	public TiBlob encode(@Kroll.argument(optional = true) HashMap args) throws WriterException {

		String type = null;
		String code = null;
		int width = 0;
		int height = 0;
		String _color = null;
		String _backgroundColor = null;
		System.out.println("args is " + args);
		
		if (args.containsKey("type")) {
			type = (String) args.get("type");
		}
		if (args.containsKey("code")) {
			code = (String) args.get("code");
		}
		if (args.containsKey("width")) {
			// Width and height must arrive as Integer objects and stay 0 when absent.
			width = (Integer) args.get("width");
		}
		if (args.containsKey("height")) {
			height = (Integer) args.get("height");
		}
		if (args.containsKey("color")) {
			_color = (String) args.get("color");
			System.out.println("colorS is " + _color);
		}
		if (args.containsKey("backgroundColor")) {
			_backgroundColor = (String) args.get("backgroundColor");
			System.out.println("backgroudColorS is " + _backgroundColor);
		}
		System.out.println(type + "," + code + "," + width + "," + height);

		BarcodeFormat format = null;

		// Code 39 is uppercased first, because its character set holds letters only in upper case.
		if (type.equalsIgnoreCase("code39") || type.equalsIgnoreCase("CODE-39")) {
			format = BarcodeFormat.CODE_39;
			code = code.toUpperCase();

		} else if (type.equalsIgnoreCase("code128") || type.equalsIgnoreCase("CODE_128")) {
			format = BarcodeFormat.CODE_128;

		} else if (type.equalsIgnoreCase("ean8") || type.equalsIgnoreCase("EAN_8")) {
			format = BarcodeFormat.EAN_8;
			
			// A 7-digit code gets its check digit appended: digits at indices 0, 2, 4 and 6 weigh
			// 3, and the others weigh 1. For 1234567 the sum is 16*3+12=60, so the check digit is
			// 0 and the code becomes 12345670.
			if (code.length() == 7){
				long evenSum = 0;
				long oddSum = 0;
				for (int i = 0 ; i < 7 ; i++)
		  		{
					if (i % 2 == 0){
						oddSum = oddSum + Long.parseLong(String.valueOf(code.charAt(i)));
					}else{
						evenSum = evenSum + Long.parseLong(String.valueOf(code.charAt(i)));
					}
		  		}

		  		long checksum = (oddSum * 3 + evenSum);
		  		String checkDigit = String.valueOf((10 - checksum % 10) % 10);	
		  		code = code + checkDigit;
			
			}
  			Log.e("zxbarcode", "barcode: " + code + " length: " + code.length());

		} else if (type.equalsIgnoreCase("ean13") || type.equalsIgnoreCase("isbn13")) {
			format = BarcodeFormat.EAN_13;
			
			// A 12-digit code gets its check digit appended, with the digits at odd indices
			// weighing 3. For 400638133393 the two sums are 20 and 23, so 20+69=89 and the check
			// digit is 1, giving 4006381333931.
			if (code.length() == 12){
				long evenSum = 0;
				long oddSum = 0;
				for (int i = 0 ; i < 12 ; i++)
		  		{
					if (i % 2 == 0){
						oddSum = oddSum + Long.parseLong(String.valueOf(code.charAt(i)));
					}else{
						evenSum = evenSum + Long.parseLong(String.valueOf(code.charAt(i)));
					}
		  		}

		  		long checksum = (oddSum + evenSum * 3);
		  		String checkDigit = String.valueOf((10 - checksum % 10) % 10);	
		  		code = code + checkDigit;
			
			}
  			Log.e("zxbarcode", "barcode: " + code + " length: " + code.length());

		} else if (type.equalsIgnoreCase("upca")) {
			format = BarcodeFormat.UPC_A;

		} else if (type.equalsIgnoreCase("upce") || type.equalsIgnoreCase("UPC_E")) {
			format = BarcodeFormat.UPC_E;
			// An 8-character code loses its first character, and the 7 characters at indices 1 to
			// 7 go to the writer.
			if (code.length() == 8) {
				code = code.substring(1,8);
			}

		} else if (type.equalsIgnoreCase("itf") || type.equalsIgnoreCase("ITF")) {
			format = BarcodeFormat.ITF;
			
            // ITF encodes digits in pairs, so an odd-length code gets a leading 0; for example,
            // 12345 becomes 012345.
            if(code.length()%2 != 0){
                code = '0'+code;
            }

		} else if (type.equalsIgnoreCase("codabar") || type.equalsIgnoreCase("CODABAR")) {
			format = BarcodeFormat.CODABAR;
			//to encode codabar as start and end character
			// should be set to A,B,C or D
            if(Character.isDigit(code.charAt(0))){
                code = "A"+code+"A";
            }
			Log.e("zxbarcode", "Codabar encoder");

		} else if (type.equalsIgnoreCase("pdf417") || type.equalsIgnoreCase("PDF_417")) {
			format = BarcodeFormat.PDF_417;

		} else if (type.equalsIgnoreCase("qrcode") || type.equalsIgnoreCase("QR_CODE")) {
			format = BarcodeFormat.QR_CODE;
			// QR and Aztec codes are square, so the requested width sets both dimensions and any
			// height argument is ignored.
			height = width;

		} else if (type.equalsIgnoreCase("aztec") || type.equalsIgnoreCase("AZTEC")) {
			format = BarcodeFormat.AZTEC;
			height = width;
		} else if ("databar".equalsIgnoreCase(type)) {
			format = BarcodeFormat.RSS_14;

		} else if ("databarexp".equalsIgnoreCase(type)) {
			format = BarcodeFormat.RSS_EXPANDED;
		}

		TiBlob result = null;

		if (format != null) {

			MultiFormatWriter writer = new MultiFormatWriter();
			// The bitmap is sized from the matrix's own width and height, not from the requested
			// values.
			BitMatrix bitMatrix = writer.encode(code, format, width, height);

			int WHITE = 0xFFFFFFFF;
			int BLACK = 0xFF000000;
			//get bitmatrix properties
			int bmWidth = bitMatrix.getWidth();
			int bmHeight = bitMatrix.getHeight();
			//initialize pixels array
			int[] pixels = new int[bmWidth * bmHeight];

			int offset;
			for (int y = 0; y < bmHeight; y++) {
				// Pixels are stored row by row, so row y starts at index y*bmWidth, which matches
				// the stride later passed to setPixels.
				offset = y * bmWidth;
				for (int x = 0; x < bmWidth; x++) {
					//each bitMatrix cell maps to the pixel at `offset+x`
					if (bitMatrix.get(x, y)) {
						pixels[offset + x] = BLACK;
					} else {
						pixels[offset + x] = WHITE;
					}
				}
			}

			Bitmap image = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
			image.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);

			result = TiBlob.blobFromImage(image);
		}

		return result;
	}

	public TiBlob encodeQRCode(String code) throws WriterException {

		return null;
	}

	public TiBlob encodeCode39(String code) throws WriterException {

		return null;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into a folder under the public DCIM directory,
	 * naming the file by the current time in milliseconds. It returns that path even when writing
	 * fails, and the try-with-resources block closes the stream in both cases. mkdir creates only
	 * the last folder level.
	 */
	public String saveJpeg(Bitmap bitmap) {
		File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String savePath = picDir.getPath() + File.separator + "UPCE_TEST" + File.separator;
		File jpgDir = new File(savePath);
		if (!jpgDir.exists()) {
			jpgDir.mkdir();
		}

		long dataTake = System.currentTimeMillis();
		String jpegName = savePath + dataTake + ".jpg";

		Log.i(TAG, "saveJpeg:jpegName--" + jpegName);
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpegName))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			Log.i(TAG, "saveJpeg：finish to save the image");
		} catch (IOException e) {
			Log.i(TAG, "saveJpeg:failed to save the image");
			e.printStackTrace();
		}
		return jpegName;
	}

	public static void onAppCreate(TiApplication app) {
		Log.d(TAG, "inside onAppCreate");
	}

	@Kroll.method
	public String example() {
		Log.d(TAG, "example called");
		return "hello world";
	}

	@Kroll.getProperty
	public String getExampleProp() {
		Log.d(TAG, "get example property");
		return "hello world";
	}

	@Kroll.setProperty
	public void setExampleProp(String value) {
		Log.d(TAG, "set example property: " + value);
	}

	/**
	 * Strips every '#' and parses the rest in the given radix, so "#FF0000" with radix 16 gives
	 * 16711680. Null, or text without a leading '#', gives 0. An eight-digit hex value above
	 * 7FFFFFFF exceeds the int range, and Integer.valueOf throws NumberFormatException.
	 */
	public static int getIntOfColor(String cssColor, int radix) {
		int colorInt = 0;
		System.out.println("getIntOfColor cssColor" + cssColor);

		if (cssColor != null && cssColor.startsWith("#")) {
			cssColor = cssColor.replace("#", "");
			System.out.println("getIntOfColor color is " + cssColor);

			colorInt = Integer.valueOf(cssColor, radix);
		}

		System.out.println("colorInt is " + colorInt);

		return colorInt;
	}

}
