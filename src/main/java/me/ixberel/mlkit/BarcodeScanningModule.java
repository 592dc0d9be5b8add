/*
 * Exposes processImage to JS. It loads an image from a URI string, runs ML Kit barcode detection
 * on it, and resolves a promise with one map per barcode found. The promise is settled from the
 * success listener or the failure listener, or from the IOException handler when the image cannot
 * be loaded.
 */
package me.ixberel.mlkit;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.util.List;

public class BarcodeScanningModule extends ReactContextBaseJavaModule {
    /**
     * Context that InputImage.fromFilePath needs in order to open the URI.
     */
    private final ReactApplicationContext reactContext;

    BarcodeScanningModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "BarcodeScanningModule";
    }

    @ReactMethod
    public void processImage(String path, Promise promise) {
        // The string is parsed without validation, and a URI that cannot be read surfaces as the
        // IOException below.
        Uri uri = Uri.parse(path);
        try {
            final InputImage image = InputImage.fromFilePath(reactContext, uri);

            // Built but not passed to the client; the default client is used below
            final BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                    .build();

            // Processing is asynchronous, so the listeners run after processImage has already
            // returned.
            BarcodeScanning.getClient().process(image)
                    .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                        @Override
                        public void onSuccess(List<Barcode> barcodes) {
                            WritableArray array = Arguments.createArray();
                            // An image with no barcodes resolves with an empty array and is not
                            // rejected.
                            for (Barcode barcode : barcodes) {
                                WritableMap map = Arguments.createMap();
                                // format and valueType are ML Kit integer constants, so JS must
                                // map them to meanings itself.
                                map.putInt("format", barcode.getFormat());
                                map.putInt("valueType", barcode.getValueType());
                                map.putString("displayValue", barcode.getDisplayValue());
                                // rawValue can be null for barcodes whose content is not text, and
                                // the map then holds a null.
                                map.putString("rawValue", barcode.getRawValue());

                                array.pushMap(map);
                            }
                            promise.resolve(array);
                        }
                    })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    e.printStackTrace();
                                    promise.reject("Barcode scanning failed", e);
                                }
                            });
        } catch (IOException e) {
            e.printStackTrace();
            // Reached when the image cannot be loaded, before any scanning starts.
            promise.reject("Image labeling failed", e);
        }
    }
}
