/*
 * Encodes a code into a black-and-white Android bitmap with ZXing. write builds Params from the
 * arguments, encodes them to a BitMatrix and copies each module into an ARGB pixel array. It
 * returns the bitmap, or null when encoding throws WriterException.
 */
package me.ixberel.barcodesdk.writer;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.appcelerator.kroll.KrollDict;

public class Writer {

    private static final String TAG = Writer.class.getSimpleName();
    private MultiFormatWriter writer;

    public Writer() {
        writer = new MultiFormatWriter();
    }

    public Bitmap write(KrollDict args) {
        Params params = Params.newInstance(args);
        Bitmap image = null;
        
        try { 
            BitMatrix bitMatrix = writer.encode(params.code, params.format, params.width, params.height);
            int WHITE = 0xFFFFFFFF;
            int BLACK = 0xFF000000;
            
            // The bitmap takes the matrix dimensions, not the requested ones, so it matches
            // exactly what the encoder produced.
            int bmWidth = bitMatrix.getWidth();
            int bmHeight = bitMatrix.getHeight();
            
            Log.e(TAG, "bmWidth ==> " + bmWidth );
            Log.e(TAG, "bmHeight ==> " + bmHeight );
            
            int[] pixels = new int[bmWidth * bmHeight];
            for (int y = 0; y < bmHeight; y++) {
                for (int x = 0; x < bmWidth; x++) {
                      // Row-major index: with bmWidth 200, the module at x 3, y 2 lands at 2*200+3
                      // = 403, which matches the stride passed to setPixels.
                      pixels[(y * bmWidth) + x] = bitMatrix.get(x,y) ? BLACK : WHITE;
                }
            }
            image = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
            image.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);
        }
        catch (WriterException ex) {
            ex.printStackTrace();
        }
        
        return image;
    }
}
