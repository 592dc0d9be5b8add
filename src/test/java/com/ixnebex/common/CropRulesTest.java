/*
 * Robolectric tests for the crop rules. They cover how CropContext parses a saved crop coordinate
 * map, how CustomCardContext scales the screen onto a bitmap, and how CropImageView keeps the
 * image over the crop rect while it is dragged or rotated. CustomCardContext is a singleton, so
 * its standard crop and screen rect are shared across tests. The view test therefore resets the
 * interest bitmap, crop context and crop rect before it builds a view.
 */
package com.ixnebex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixnebex.crop.CropImageView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CropRulesTest
{
	/**
	 * Builds a coordinate map with these defaults: zero offset, scale 2, no rotation, and a 200 by
	 * 125 crop at the origin, plus this display's density and size. The arguments are alternating
	 * key and value pairs that override or add entries; an odd count fails when reading pairs[i +
	 * 1].
	 */
	private static HashMap<String, Object> coord(Object... pairs)
	{
		HashMap<String, Object> coord = new HashMap<>();
		coord.put("offsetX", 0);
		coord.put("offsetY", 0);
		coord.put("scale", 2);
		coord.put("rotate", 0);
		coord.put("cropX", 0);
		coord.put("cropY", 0);
		coord.put("cropW", 200);
		coord.put("cropH", 125);
		// Taking the density and pixel size from Utils makes the map describe the display the
		// tests run on.
		coord.put("density", Utils.getDisplayDensity());
		coord.put("widthPixels", Utils.getDisplayWidth());
		coord.put("heightPixels", Utils.getDisplayHeight());
		for (int i = 0; i < pairs.length; i += 2) {
			coord.put((String) pairs[i], pairs[i + 1]);
		}
		return coord;
	}

	@Test
	public void parseFitsAnImageCropIntoTheStandardCrop() throws Exception
	{
		Rect standard = CustomCardContext.getInstance().getStandardCrop();
		// Platform 1 with an image size makes CropContext derive the crop from the image rather
		// than use the given rect.
		CropContext context = new CropContext(coord("platform", 1, "imageWidth", 2000, "imageHeight", 1000));
		// The crop of the image is Rect(0, 900, 62, 1000): narrower than the card, so it spans the standard height.
		assertEquals(standard.height(), context.cropRect.height());
		// The centre X is allowed one pixel of difference, to absorb integer rounding of the rect.
		assertEquals(standard.centerX(), context.cropRect.centerX(), 1);
		// The scale is the factor that stretches the 62-pixel-wide image crop to the crop rect's
		// width.
		assertEquals(context.cropRect.width() / 62f, context.scale, 0.0001f);
		// The vertical offset puts image row 900 at the crop rect's top; for example, a scale of
		// 10 and a top of 500 give 500 - 9000 = -8500.
		assertEquals(context.cropRect.top - (int) (900 * context.scale), context.offset.y);
		assertEquals(0f, context.rotate, 0f);
	}

	@Test
	public void parseOfThisDevicesCoordKeepsItAndSlidesItIntoTheStandardCrop() throws Exception
	{
		Rect standard = CustomCardContext.getInstance().getStandardCrop();
		// Platform 2 with a crop 10 pixels inside the standard rect keeps the offsets and scale
		// exactly as given.
		CropContext inside = new CropContext(coord("platform", 2, "offsetX", 30, "offsetY", 40, "cropX", standard.left + 10, "cropY", standard.top + 10));
		// The right and bottom edges add the default cropW of 200 and cropH of 125.
		assertEquals(new Rect(standard.left + 10, standard.top + 10, standard.left + 210, standard.top + 135), inside.cropRect);
		assertEquals(30, inside.offset.x);
		assertEquals(40, inside.offset.y);
		assertEquals(2f, inside.scale, 0.0001f);

		// A 200-wide crop that starts 50 pixels left of the standard right edge overshoots it by
		// 150. The rect slides left by 150, and offset.x shifts by the same amount: 30 - 150 =
		// -120.
		CropContext past = new CropContext(coord("platform", 2, "offsetX", 30, "cropX", standard.right - 50, "cropY", standard.top));
		assertEquals(standard.right, past.cropRect.right);
		assertEquals(200, past.cropRect.width());
		assertEquals(30 - 150, past.offset.x);
	}

	@Test
	public void parseRejectsIncompleteOrUnknownCoords()
	{
		// Each input must throw ContextConsturctException: a null map, the defaults with no
		// platform key, the unknown platform 3, and platform 1 without imageHeight.
		for (HashMap<String, Object> bad : new HashMap[] { null, coord(), coord("platform", 3), coord("platform", 1, "imageWidth", 2000) }) {
			try {
				new CropContext(bad);
				// fail is reached only when the constructor accepts the input.
				fail("accepted " + bad);
			} catch (CropContext.ContextConsturctException expected) {
			}
		}
	}

	@Test
	public void interestRectScalesTheScreenOntoTheBitmap()
	{
		Rect screen = CustomCardContext.getInstance().getScreenRect();
		int w = screen.width(), h = screen.height();
		// A bitmap 100 pixels wider than twice the screen gives the screen rect doubled and
		// centred, with 50 pixels spare on each side. The second case centres it vertically in the
		// same way.
		assertEquals(new Rect(50, 0, 50 + 2 * w, 2 * h), CustomCardContext.getInstance().getInterestRect(new Size(2 * w + 100, 2 * h)));
		assertEquals(new Rect(0, 50, 2 * w, 50 + 2 * h), CustomCardContext.getInstance().getInterestRect(new Size(2 * w, 2 * h + 100)));
	}

	/**
	 * Sends one down, move and up gesture from (100, 100) by dx and dy, with all three events at
	 * the same time stamp. It then advances the clock one second, so the next drag starts later
	 * than this one.
	 */
	private static void drag(CropImageView view, float dx, float dy)
	{
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	private static void assertCovers(CropImageView view, Rect crop)
	{
		view.dumpMatrixValue();
		RectF image = view.getBaseRect();
		// Each edge may miss the crop by one pixel, to allow for float rounding of the matrix.
		assertTrue(image + " covers " + crop, image.left <= crop.left + 1 && image.top <= crop.top + 1
			&& image.right >= crop.right - 1 && image.bottom >= crop.bottom - 1);
	}

	@Test
	public void cropImageViewKeepsTheImageOverTheCropRect()
	{
		CustomCardContext context = CustomCardContext.getInstance();
		// The 400 by 300 bitmap becomes the image. Clearing the crop context and setting the
		// standard crop makes the view start from the standard crop, whatever earlier tests left
		// in the singleton.
		context.setInterestBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565));
		context.setCropContext(null);
		context.setCropRect(context.getStandardCrop());
		Rect crop = context.getStandardCrop();
		CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);

		// A huge rightward drag is stopped once the image's left edge reaches the crop's left
		// edge.
		drag(view, 5000, 0);
		assertEquals(crop.left, view.dumpMatrixValue().offset.x);
		assertCovers(view, crop);
		// A huge drag up and left is stopped once the image's right edge reaches the crop's right
		// edge.
		drag(view, -5000, -5000);
		assertEquals(crop.right, view.getBaseRect().right, 1);
		assertCovers(view, crop);
		// The image must still cover the crop after a quarter turn.
		view.rotateImage(90);
		assertCovers(view, crop);
	}
}
