/*
 * Decodes barcodes in a Bitmap with three passes: ZXing single-code, ZXing multi-code and ZBar.
 * Each pass adds what it finds to one Result, tagged with the scanner that found it. read(Bitmap)
 * runs the passes in that order on the instance's own Result and returns it, so one barcode can be
 * passed to addSymbol by more than one pass. Type names come from Type's lookup tables.
 */
package me.ixberel.barcodesdk.reader.album;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import me.ixberel.barcodesdk.common.Type;
import me.ixberel.barcodesdk.reader.ReaderListener;
import me.ixberel.barcodesdk.reader.result.Result;
import me.ixberel.barcodesdk.reader.result.Symbol;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.SymbolSet;

public class ImageReader {
	private static final String TAG = ImageReader.class.getSimpleName();
	
	/**
	 * Codabar start and stop characters, which zbarread strips when they enclose the data.
	 */
	private static final char[] STARTEND_ENCODING = {'A','B','C','D'};
	
	private ImageScanner mImageScanner;
    private MultiFormatReader mReader;
    private GenericMultipleBarcodeReader mMultiReader;
	
    /**
     * Created once per instance and returned by read(Bitmap), so a second read on the same
     * instance adds to the Result that the first call returned.
     */
    private Result mResult;
    
	public ImageReader() {
		this.mReader = new MultiFormatReader();
		this.mMultiReader = new GenericMultipleBarcodeReader(this.mReader);
		this.mResult = new Result();
		this.mImageScanner = new ImageScanner();
        // ZBar scan density is set to 3 in both directions once here, for every image this
        // instance scans.
        this.mImageScanner.setConfig(0, Config.X_DENSITY, 3);
        this.mImageScanner.setConfig(0, Config.Y_DENSITY, 3);
	}
	
	public void setReaderListener(ReaderListener readerListener) {
		
	}
	
	public void zxread(Bitmap mBitmap, Result result) {
		Log.i(TAG, "Enter zxread");
		com.google.zxing.Result res = null;
		try {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			int[] data = new int[width * height];
			// getPixels fills the array row by row with packed ARGB ints, width values per row,
			// which is the layout RGBLuminanceSource takes.
			mBitmap.getPixels(data, 0, width, 0, 0, width, height);

			LuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(), mBitmap.getHeight(), data);
            BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
			// Decodes at most one barcode. When none is found, ZXing throws NotFoundException,
			// which is caught, so res stays null and nothing is added.
			res = mReader.decode(bBitmap);
		} catch (NotFoundException e) {
			e.printStackTrace();
		}

		if (res != null) {
			Log.i(TAG, "zxing result ==> [" +res.getText() + "] [" + res.getBarcodeFormat() + "] [" + Type.typeByFormat(res.getBarcodeFormat()) + "]");
			
			// A format missing from Type's table, such as DATA_MATRIX, is added with a null type
			// name.
			result.addSymbol(res.getText(), Type.typeByFormat(res.getBarcodeFormat()), Symbol.Scanner.ZXing);
		}
		
		Log.i(TAG, "Leave zxread");
	}
	
	public void zxmultiread(Bitmap mBitmap, Result result) {
		Log.i(TAG, "Enter zxmultiread");
		com.google.zxing.Result[] res = null;
		try {
			
			int[] data = new int[mBitmap.getWidth() * mBitmap.getHeight()];
			mBitmap.getPixels(data, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			
			LuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(), mBitmap.getHeight(), data);
            BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // GenericMultipleBarcodeReader wraps the same MultiFormatReader and can return several
            // codes from one image. The no-code case is handled as in zxread.
            res = this.mMultiReader.decodeMultiple(bBitmap);
		} catch (NotFoundException e) {
			e.printStackTrace();
		}

		if (res != null) {
            for (com.google.zxing.Result result2 : res) {
            	Log.i(TAG, "zxing result ==> [" +result2.getText() + "] [" + result2.getBarcodeFormat() + "] [" + Type.typeByFormat(result2.getBarcodeFormat()) + "]");
                result.addSymbol(result2.getText(), Type.typeByFormat(result2.getBarcodeFormat()), Symbol.Scanner.ZXingMulti);
            }
        }
		
		Log.i(TAG, "Leave zxmultiread");
	}
	
	public void zbarread(Bitmap mBitmap, Result result) {
		Log.i(TAG, "Enter zbarread");
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		int[] data = new int[width * height];
		
		mBitmap.getPixels(data, 0, width, 0, 0, width, height);
		
		// The ARGB pixel array is wrapped as an RGB4 image, then converted to Y800 grayscale for
		// ZBar's scanner.
		net.sourceforge.zbar.Image barcode = new net.sourceforge.zbar.Image(width, height, "RGB4");
		barcode.setData(data);
		
		int count = this.mImageScanner.scanImage(barcode.convert("Y800"));
		Log.i(TAG, "count ==> " + count);
		// scanImage returns the number of symbols found. With 0, getResults is not read and
		// nothing is added.
		if(count != 0) {
			SymbolSet syms = this.mImageScanner.getResults();
			
			for (net.sourceforge.zbar.Symbol sym : syms) {
				String code = sym.getData();
				int type = sym.getType();
				
				// ZBar Codabar symbol type
				if(type == 38) {
					char startchar = code.charAt(0);
					char endchar = code.charAt(code.length() - 1);
					
					// Both ends must be start/stop letters before they are removed. For example,
					// "A40156B" becomes "40156", while "A40156" is kept whole.
					if(arrayContains(STARTEND_ENCODING, startchar) && arrayContains(STARTEND_ENCODING, endchar)) {
						code = code.substring(1, code.length() - 1);
					}
				}
				
				Log.i(TAG, "zbar result ==> [" +code + "] [" + type + "]");
				
				// typeByZBar gives the name, or null for a ZBar type absent from the table.
				result.addSymbol(code, Type.typeByZBar(type), Symbol.Scanner.ZBar);
			}
		}
		Log.i(TAG, "Leave zbarread");
	}
    
	/**
	 * Checks each element in turn; a null array gives false.
	 */
	static boolean arrayContains(char[] a, char key) {
		if (a != null)
			for(char c : a)
				if(c == key)
					return true;
		return false;
	}
	
	public void read(Bitmap image, Result result) {
		// The passes add to the same result in this order: ZXing single, ZXing multi, then ZBar.
		this.zxread(image, result);
		this.zxmultiread(image, result);
		this.zbarread(image, result);
	}
	
	public Result read(Bitmap image) {
		Log.d(TAG, "Enter read, image ==> " + image);
		
		this.read(image, this.mResult);
		
		Log.d(TAG, "Leave read");
		return this.mResult;
	}
}
