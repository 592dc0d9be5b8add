/*
 * Robolectric tests of CardimageModule.customcard and crop, run end to end through their screens.
 * The module launches a screen for result from root. Each test builds that screen from the started
 * intent and drives it: camera capture, album pick or the crop screen itself. The test then feeds
 * the screen's result back to whoever launched it, as Android would. The success, cancel and error
 * ScriptCallbacks record every call, which the assertions read.
 */
package com.ixnebex.takepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixnebex.crop.CropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import me.ixberel.IxberelActivity;
import me.ixberel.R;
import me.ixberel.ScriptCallback;
import me.ixberel.cardimage.CardimageModule;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiBlob;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CardimageModuleTest
{
	/**
	 * The activity the module launches its screens from; every test looks up the first started
	 * intent on it.
	 */
	private IxberelActivity root;
	private CardimageModule module;
	/**
	 * JUnit makes a new test instance for each test, so each test starts with fresh, empty
	 * callbacks.
	 */
	private final ScriptCallback success = new ScriptCallback();
	private final ScriptCallback cancel = new ScriptCallback();
	private final ScriptCallback error = new ScriptCallback();

	@Before
	public void openApp()
	{
		// Runs AsyncTask work inline on the calling thread, so image loading and saving have
		// finished before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		root = Robolectric.buildActivity(IxberelActivity.class).setup().get();
		module = new CardimageModule();
	}

	/**
	 * A 940 by 640 blue bitmap with a 540 by 340 yellow rectangle at (200, 150), used as the
	 * captured or picked photo.
	 */
	static Bitmap card()
	{
		Bitmap card = Bitmap.createBitmap(940, 640, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(card);
		canvas.drawColor(Color.BLUE);
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		canvas.drawRect(200, 150, 740, 490, paint);
		return card;
	}

	/**
	 * Builds one label style: the given text in white, with a size-16 font of the named family.
	 */
	private static HashMap<Object, Object> label(String text)
	{
		HashMap<Object, Object> font = new HashMap<>();
		font.put("fontSize", 16);
		font.put("fontFamily", "Melbourne-Bold");
		HashMap<Object, Object> label = new HashMap<>();
		label.put("text", text);
		label.put("color", "#FFFFFF");
		label.put("font", font);
		return label;
	}

	/**
	 * Wraps the done, retake and move-and-scale labels, plus any alternating key and value pairs,
	 * under "configure". It also attaches the three recording callbacks.
	 */
	private KrollDict options(Object... configure)
	{
		KrollDict i18n = new KrollDict();
		i18n.put("_i18n_done", label("Done"));
		i18n.put("_i18n_retake", label("Retake"));
		i18n.put("_i18n_move_scale", label("Move and scale"));
		KrollDict config = new KrollDict();
		config.put("i18n", i18n);
		for (int i = 0; i < configure.length; i += 2) {
			config.put((String) configure[i], configure[i + 1]);
		}
		KrollDict options = new KrollDict();
		options.put("configure", config);
		options.put("success", success);
		options.put("cancel", cancel);
		options.put("error", error);
		return options;
	}

	/** Runs the crop screen the caller opened to its done button, and hands its result back. */
	private static void cropDone(Activity caller)
	{
		// If the caller started nothing, started is null and the next line fails; a launch of any
		// other screen fails the class check.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());
		ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, started.intent).setup();
		CropActivity crop = controller.get();
		crop.findViewById(R.id.done).performClick();
		// Runs the work the done click posted to the main looper before the test checks that the
		// screen is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(crop.isFinishing());
		// Takes the crop screen through pause, stop and destroy before its result reaches the
		// caller.
		controller.pause().stop().destroy();
		// Hands the crop screen's result code and intent to the caller as the answer to that
		// launch.
		shadowOf(caller).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/**
	 * Asserts that the screen has closed, then delivers its result to root as the answer to the
	 * module's launch.
	 */
	private void finishInto(ShadowActivity.IntentForResult started, Activity screen)
	{
		assertTrue(screen.isFinishing());
		shadowOf(root).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * Checks the last success payload: each of the three images must decode to a bitmap, and the
	 * crop coordinates must carry platform 2, the platform CropRulesTest parses as a coordinate
	 * from this display.
	 */
	private HashMap assertImagesAndCropCoord()
	{
		HashMap result = success.last();
		for (String image : new String[] { "cropImage", "frontImage", "thumbImage" }) {
			assertNotNull(image, ((TiBlob) result.get(image)).getImage());
		}
		assertEquals(2, ((HashMap) result.get("cropCoord")).get("platform"));
		return result;
	}

	@Test
	public void customcardFromTheCameraTakesCropsAndReturnsTheCard() throws Exception
	{
		module.customcard(options("sourceType", "Camera"));
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		CaptureImageActivity capture = Robolectric.buildActivity(CaptureImageActivity.class, started.intent).setup().get();
		// Before focusing, the take-picture button shows the camera_white3 background.
		assertEquals(R.drawable.camera_white3, shadowOf(capture.findViewById(R.id.takePicture).getBackground()).getCreatedFromResId());

		// After the preview tap, a successful focus callback switches the button to camera_green3.
		capture.findViewById(R.id.preview).performClick();
		shadowOf(capture.mCamera).invokeAutoFocusCallback(true, capture.mCamera);
		assertEquals(R.drawable.camera_green3, shadowOf(capture.findViewById(R.id.takePicture).getBackground()).getCreatedFromResId());

		// Hands a JPEG of the test card straight to the picture callback, as if the camera had
		// taken it.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		card().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		capture.pictureCallback.onPictureTaken(jpeg.toByteArray(), capture.mCamera);
		// The capture screen opens the crop screen; the capture screen closes only after it gets
		// the crop result.
		cropDone(capture);
		finishInto(started, capture);

		HashMap result = assertImagesAndCropCoord();
		// The original image keeps the full 940-pixel width of the photo.
		assertEquals(940, ((TiBlob) result.get("originalImage")).getImage().getWidth());
		assertEquals(0, cancel.calls.size());
	}

	@Test
	public void customcardFromTheCameraCancelled()
	{
		module.customcard(options("sourceType", "Camera"));
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		CaptureImageActivity capture = Robolectric.buildActivity(CaptureImageActivity.class, started.intent).setup().get();
		// The cancel handler is called with a null view.
		capture.onCancelClick(null);
		finishInto(started, capture);
		// A cancelled capture reports an empty dictionary to the cancel callback.
		assertEquals(new KrollDict(), cancel.last());
	}

	@Test
	public void customcardFromTheAlbumCropsThePickedImage() throws Exception
	{
		// Writes the card as a PNG into the cache directory, so the picker can answer with its
		// file Uri.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			card().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		module.customcard(options("sourceType", "Album"));
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
		// Setting up the album screen launches the ACTION_GET_CONTENT picker at once.
		ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(album).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Lets the picked image finish loading before the crop screen is opened.
		shadowOf(Looper.getMainLooper()).idle();
		cropDone(album);
		finishInto(started, album);

		assertImagesAndCropCoord();
	}

	@Test
	public void customcardFromTheAlbumStraightensAPhotoPickedThroughTheContentPicker() throws Exception
	{
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rotated.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			card().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Tags the JPEG as rotated 90 degrees, so the album screen has to turn it upright.
		ExifInterface exif = new ExifInterface(picked.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// The fake cursor answers any column with the file path, so a lookup of this content Uri
		// by the album screen reads the tagged file.
		Uri content = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(content, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public String getString(int column) { return picked.getPath(); }
			@Override public void close() {}
		});
		module.customcard(options("sourceType", "Album"));
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
		shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(content));
		shadowOf(Looper.getMainLooper()).idle();
		cropDone(album);
		finishInto(started, album);

		Bitmap original = ((TiBlob) assertImagesAndCropCoord().get("originalImage")).getImage();
		// After the quarter turn, the 940 by 640 card becomes taller than it is wide.
		assertTrue(original.getWidth() + "x" + original.getHeight(), original.getHeight() > original.getWidth());
	}

	@Test
	public void customcardFromTheAlbumCancelled()
	{
		module.customcard(options("sourceType", "Album"));
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(album).getNextStartedActivityForResult();
		// A cancelled picker closes the album screen and calls cancel exactly once.
		shadowOf(album).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		finishInto(started, album);
		assertEquals(1, cancel.calls.size());
	}

	@Test
	public void cropOfASourceImageReturnsTheImagesAndTheirCropCoord()
	{
		// crop opens the crop screen directly from root, with no capture or album screen in
		// between.
		module.crop(options("source", TiBlob.blobFromImage(card())));
		cropDone(root);
		assertImagesAndCropCoord();
	}

	@Test
	public void cropWithoutASourceImageReportsAnErrorAndOpensNoScreen()
	{
		// One full crop runs first, so the single success call can show that the failed second
		// call adds none.
		module.crop(options("source", TiBlob.blobFromImage(card())));
		cropDone(root);
		// Without a source, crop starts no screen and reports success false through the error
		// callback.
		module.crop(options());
		assertNull(shadowOf(root).getNextStartedActivityForResult());
		assertEquals(false, error.last().get("success"));
		assertEquals(1, success.calls.size());
	}

	@Test
	public void cropCancelled()
	{
		module.crop(options("source", TiBlob.blobFromImage(card())));
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
		// Pressing the crop screen's cancel button calls cancel and never calls success.
		View cancelButton = crop.findViewById(R.id.cancel);
		cancelButton.performClick();
		finishInto(started, crop);
		assertEquals(1, cancel.calls.size());
		assertEquals(0, success.calls.size());
	}
}
