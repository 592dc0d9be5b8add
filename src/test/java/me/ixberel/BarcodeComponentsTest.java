/*
 * Robolectric tests of the barcode features inside the running React Native app. processImage must
 * find both codes in a drawn image and reject a missing file. The RNBarcodeView manager must
 * either draw a readable code or emit onRenderError. Each test starts MainActivity and idles the
 * main looper before it reads the React context, from which the native module and the view
 * managers are then looked up.
 */
package me.ixberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syvono.barcode.BarcodeView;

import java.io.File;
import java.io.FileOutputStream;

import me.ixberel.mlkit.BarcodeScanningModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BarcodeComponentsTest
{
	private MainActivity activity;
	private ReactContext context;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		// Runs the work posted while the React instance starts, before its current context is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		context = activity.getReactInstanceManager().getCurrentReactContext();
	}

	/**
	 * Paints each module of the matrix black or white with its top at row 40 and its left at the
	 * given column, with no bounds check. In this test the QR spans columns 20 to 260 and the
	 * CODE_128 columns 380 to 740, both within 760 by 320.
	 */
	private static void draw(Bitmap image, BitMatrix code, int left)
	{
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				image.setPixel(left + x, 40 + y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
	}

	/**
	 * Looks up the native module by name and returns the JsPromise it settles.
	 */
	private JsPromise processImage(String path)
	{
		JsPromise promise = new JsPromise();
		((BarcodeScanningModule) context.getNativeModule("BarcodeScanningModule")).processImage(path, promise);
		return promise;
	}

	@Test
	public void processImageFindsEveryCode() throws Exception
	{
		Bitmap image = Bitmap.createBitmap(760, 320, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		draw(image, new MultiFormatWriter().encode("https://acmecard.example/s/1", BarcodeFormat.QR_CODE, 240, 240), 20);
		draw(image, new MultiFormatWriter().encode("ACME-128", BarcodeFormat.CODE_128, 360, 120), 380);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two-codes.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The module is given the file's Uri string, not a bare path.
		ReadableArray codes = (ReadableArray) processImage(Uri.fromFile(file).toString()).await().value;
		assertEquals(2, codes.size());
		// Result order is not fixed, so the entry with format 256 is taken as the QR code and the
		// other as CODE_128.
		ReadableMap qr = codes.getMap(0).getInt("format") == 256 ? codes.getMap(0) : codes.getMap(1);
		ReadableMap code128 = qr == codes.getMap(0) ? codes.getMap(1) : codes.getMap(0);
		assertEquals("https://acmecard.example/s/1", qr.getString("rawValue"));
		assertEquals(8, qr.getInt("valueType"));
		assertEquals(1, code128.getInt("format"));
		assertEquals("ACME-128", code128.getString("displayValue"));
		assertEquals(7, code128.getInt("valueType"));
	}

	@Test
	public void processImageOfNoImageRejects() throws Exception
	{
		// A Uri to a file that does not exist rejects with the code "Image labeling failed".
		assertEquals("Image labeling failed", processImage("file:///nowhere/missing.png").await().code);
	}

	/**
	 * Picks the view manager named RNBarcodeView (the last one, if several match) and creates a
	 * view on a ThemedReactContext. It then applies format, text, a codeWidth of 200 and a null
	 * codeHeight.
	 */
	@SuppressWarnings("unchecked")
	private BarcodeView render(String format, String text)
	{
		ViewManager<BarcodeView> manager = null;
		for (ViewManager candidate : context.getViewManagers()) {
			if (candidate.getName().equals("RNBarcodeView")) {
				manager = candidate;
			}
		}
		BarcodeView view = manager.createView(new ThemedReactContext((com.facebook.react.bridge.ReactApplicationContext) context, activity));
		WritableMap props = new WritableNativeMap();
		props.putString("format", format);
		props.putString("text", text);
		props.putInt("codeWidth", 200);
		props.putNull("codeHeight");
		manager.updateProperties(view, props);
		return view;
	}

	@Test
	public void barcodeViewRendersItsCode()
	{
		BarcodeView view = render("qr_code", "ACME");
		Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(200, code.getWidth());
		// The asserted 200 by 300 size is what a codeWidth of 200 with no codeHeight produces.
		assertEquals(300, code.getHeight());
		// Decoding the drawn bitmap must give back the original text.
		assertEquals("ACME", Codes.read(code).getText());
		assertTrue(context.getEmittedEvents().isEmpty());
	}

	@Test
	public void barcodeViewSendsARenderErrorForTextItsFormatCantEncode()
	{
		// EAN_13 accepts only digits, so this text leaves the view without a drawable and emits
		// onRenderError with a non-empty message.
		BarcodeView view = render("EAN_13", "not digits");
		assertNull(view.getDrawable());
		assertEquals("onRenderError", context.getEmittedEvents().get(0).getKey());
		assertTrue(((ReadableMap) context.getEmittedEvents().get(0).getValue()).getString("message").length() > 0);
	}
}
