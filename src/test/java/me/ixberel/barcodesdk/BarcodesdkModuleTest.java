/*
 * Tests BarcodesdkModule's encode, its image scanning, and its scan flow from camera and album.
 * image() renders a ZXing BitMatrix as a black-and-white bitmap, and scan() passes a sourceType
 * plus three ScriptCallback functions whose recorded calls are read afterwards. A scan starts an
 * activity for result from the root activity. The test fetches that intent, plays the other side,
 * and feeds a result back with receiveResult, after which the callbacks hold the outcome.
 */
package me.ixberel.barcodesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import me.ixberel.Codes;
import me.ixberel.IxberelActivity;
import me.ixberel.ScriptCallback;
import me.ixberel.barcodesdk.reader.capture.CaptureActivity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiBlob;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BarcodesdkModuleTest
{
	private IxberelActivity root;
	private BarcodesdkModule module;
	/**
	 * JUnit creates a new instance for each test method, so these callbacks start empty and last()
	 * only sees calls from the current test.
	 */
	private final ScriptCallback success = new ScriptCallback();
	private final ScriptCallback cancel = new ScriptCallback();
	private final ScriptCallback error = new ScriptCallback();

	@Before
	public void openApp()
	{
		root = Robolectric.buildActivity(IxberelActivity.class).setup().get();
		module = new BarcodesdkModule();
	}

	static Bitmap image(BitMatrix matrix)
	{
		Bitmap image = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				// Set modules become black and unset ones white, one pixel per matrix position.
				image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return image;
	}

	private void scan(String sourceType)
	{
		KrollDict configure = new KrollDict();
		configure.put("sourceType", sourceType);
		KrollDict options = new KrollDict();
		options.put("configure", configure);
		options.put("success", success);
		options.put("cancel", cancel);
		options.put("error", error);
		module.scan(options);
	}

	@Test
	public void encodeGivesABlobOfTheCode()
	{
		KrollDict options = new KrollDict();
		options.put("code", "ACME-7");
		options.put("type", "code128");
		options.put("width", 300);
		options.put("height", 100);
		TiBlob blob = module.encode(options);
		assertEquals("ACME-7", Codes.read(blob.getImage()).getText());
		assertEquals(BarcodeFormat.CODE_128, Codes.read(blob.getImage()).getBarcodeFormat());
	}

	@Test
	public void scanImageFindsTheCodeWithEveryScanner() throws Exception
	{
		KrollDict options = new KrollDict();
		options.put("image", TiBlob.blobFromImage(image(new MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, 400, 150))));
		// Each result carries the text, a lower-case type name and the scanners that found it; all
		// three scanners find this EAN-13, and it still counts as one result.
		KrollDict[] results = module.scanImage(options);
		assertEquals(1, results.length);
		assertEquals("4006381333931", results[0].get("code"));
		assertEquals("ean13", results[0].get("type"));
		assertArrayEquals(new String[] { "ZXing", "ZXingMulti", "ZBar" }, (String[]) results[0].get("scanners"));

		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		options.put("image", TiBlob.blobFromImage(blank));
		// A blank white image gives an empty array rather than null.
		assertEquals(0, module.scanImage(options).length);

		// Data Matrix has no type name, and ZBar doesn't read it.
		options.put("image", TiBlob.blobFromImage(image(new MultiFormatWriter().encode("ACME-DM", BarcodeFormat.DATA_MATRIX, 200, 200))));
		results = module.scanImage(options);
		assertEquals("ACME-DM", results[0].get("code"));
		assertNull(results[0].get("type"));
		assertArrayEquals(new String[] { "ZXing", "ZXingMulti" }, (String[]) results[0].get("scanners"));
	}

	@Test
	public void scanImageStripsCodabarStartAndStop() throws Exception
	{
		KrollDict options = new KrollDict();
		options.put("image", TiBlob.blobFromImage(image(new MultiFormatWriter().encode("B12345C", BarcodeFormat.CODABAR, 400, 150))));
		KrollDict[] results = module.scanImage(options);
		assertEquals(1, results.length);
		// The Codabar start and stop characters B and C are removed from the text, and all three
		// scanners read it.
		assertEquals("12345", results[0].get("code"));
		assertEquals("codabar", results[0].get("type"));
		assertEquals(3, ((String[]) results[0].get("scanners")).length);
	}

	@Test
	public void scanFromTheCameraReturnsTheCodeOfAPreviewFrame() throws Exception
	{
		scan("Camera");
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		// The camera source starts CaptureActivity for a result from the root activity.
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
		CaptureActivity capture = controller.get();
		// Under Robolectric, Camera.open() gives a shadow camera whose preview size sets the
		// frame's dimensions.
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 preview frame is width·height luminance bytes followed by half as many chroma
		// bytes, hence the 3/2. Filled with 128 it is a flat grey picture with no code, so the
		// capture screen keeps running.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		capture.onPreviewFrame(frame, camera);
		assertTrue(!capture.isFinishing());

		BitMatrix code = new MultiFormatWriter().encode("https://acmecard.example/c/42", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luminance plane is overwritten, with dark modules as 0 and light ones
				// as 255, and that is enough for the frame to decode.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		capture.onPreviewFrame(frame, camera);
		// Decoding the frame finishes the capture screen with RESULT_OK and a result intent.
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Handing that result back to the root activity calls success with type "success" and the
		// decoded results.
		shadowOf(root).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		HashMap data = success.last();
		assertEquals("success", data.get("type"));
		KrollDict[] results = (KrollDict[]) data.get("results");
		assertEquals("https://acmecard.example/c/42", results[0].get("code"));
		assertEquals("qrcode", results[0].get("type"));
	}

	@Test
	public void scanFromTheCameraBackedOutOfCancels()
	{
		scan("Camera");
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		// Backing out finishes the capture screen, and its result is reported through cancel while
		// success is never called.
		capture.onBackPressed();
		assertTrue(capture.isFinishing());
		shadowOf(root).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("cancel", cancel.last().get("type"));
		assertNull(success.last());
	}

	@Test
	public void scanFromTheAlbumDecodesThePickedImage() throws Exception
	{
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			image(new MultiFormatWriter().encode("ALBUM-1", BarcodeFormat.CODE_39, 400, 150)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		scan("Album");
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		// The album source asks for a picture with ACTION_PICK, and the picked file's URI comes
		// back as the result data.
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		shadowOf(root).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		KrollDict[] results = (KrollDict[]) success.last().get("results");
		assertEquals("ALBUM-1", results[0].get("code"));
		assertEquals("code39", results[0].get("type"));

		scan("Album");
		started = shadowOf(root).getNextStartedActivityForResult();
		// A URI to a file that doesn't exist calls error instead.
		shadowOf(root).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked.getParent(), "gone.png"))));
		assertEquals("error", error.last().get("type"));
	}

	@Test
	public void anAlbumScanWithoutFunctionsEndsQuietlyWhateverComesBack() throws Exception
	{
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			image(new MultiFormatWriter().encode("ALBUM-2", BarcodeFormat.CODE_39, 400, 150)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		KrollDict configure = new KrollDict();
		configure.put("sourceType", "Album");
		KrollDict options = new KrollDict();
		options.put("configure", configure);
		// The three rounds return a cancel, a missing file and a readable file; with no functions
		// given, the test passes as long as none of them throws.
		for (File image : new File[] { null, new File(picked.getParent(), "gone.png"), picked }) {
			module.scan(options);
			Intent result = image == null ? null : new Intent().setData(Uri.fromFile(image));
			shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		}
	}

	@Test
	public void scanFromTheAlbumCancelled()
	{
		scan("Album");
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		// Cancelling the picker with no data still calls cancel.
		shadowOf(root).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("cancel", cancel.last().get("type"));
	}
}
