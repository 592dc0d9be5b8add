/*
 * Setters only store the code's format, text and size; render encodes the text with ZXing into a
 * bit matrix, paints it as black and white pixels and shows the bitmap, or clears the image and
 * sends onRenderError on any failure.
 */
package com.syvono.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Locale;

/**
 * Shows its text as a code of its format (a ZXing format name, such as QR_CODE or CODE_128), drawn
 * at codeWidth by codeHeight. When the text can't be drawn in that format, the component gets
 * onRenderError with the reason.
 */
public class BarcodeView extends ImageView {
    private String format;
    private String text;
    /**
     * Defaults in pixels when the component sets no size.
     */
    private int codeWidth = 300;
    private int codeHeight = 300;

    public BarcodeView(Context context) {
        super(context);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCodeWidth(int codeWidth) {
        this.codeWidth = codeWidth;
    }

    public void setCodeHeight(int codeHeight) {
        this.codeHeight = codeHeight;
    }

    public void render() {
        try {
            // Upper-casing accepts names such as qr_code; a null format becomes the string null,
            // which valueOf rejects, ending in onRenderError.
            BarcodeFormat barcodeFormat = BarcodeFormat.valueOf(String.valueOf(format).toUpperCase(Locale.ROOT));
            BitMatrix matrix = new MultiFormatWriter().encode(text, barcodeFormat, codeWidth, codeHeight);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Row-major: in a 300-wide matrix, pixel (5, 2) goes to index 2 * 300 + 5 =
                    // 605.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            setImageBitmap(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // Clears the last good code so it isn't left on screen with the error.
            setImageDrawable(null);
            WritableMap event = Arguments.createMap();
            // A null message is sent as the text null.
            event.putString("message", String.valueOf(e.getMessage()));
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onRenderError", event);
        }
    }
}
