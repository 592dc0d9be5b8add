/*
 * Shows a bitmap from the shared context behind a crop frame and lets the user pan, pinch-zoom and
 * rotate it while keeping the crop rectangle covered. Three matrices work together: matrix is what
 * onDraw renders, savedMatrix snapshots it when a gesture or edit begins, and editMatrix is a
 * scratch copy rebuilt from savedMatrix, changed, clamped and then copied into matrix.
 * getValuesOfMatrix turns editMatrix into the image's bounding box baseRect, so it must run after
 * editMatrix changes and before baseRect is read. State leaves through dumpMatrixValue as a
 * CropContext and returns through reset, and generateBimtmapWithMatrix renders the framed region
 * into a new bitmap.
 */
package com.ixnebex.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixnebex.common.CropContext;
import com.ixnebex.common.CustomCardContext;
import com.ixnebex.common.Size;
import com.ixnebex.common.Utils;
import com.ixnebex.crop.cropwindow.edge.Edge;

public class CropImageView extends ImageView {
	private static final String TAG = CropImageView.class.getSimpleName();

	/**
	 * Axis-aligned bounding box, in view coordinates, of the source bitmap's four corners under
	 * editMatrix; it goes stale as soon as editMatrix changes again.
	 */
	private RectF baseRect;

	// Minimum and maximum zoom allowed.
	private float minScale;
	private float maxScale;
	/**
	 * Added to minScale, not multiplied: a minimum of 0.5 gives a maximum of 3.5.
	 */
	private static final int MAX_SCALE_OFFSET = 3;

	// These matrices will be used to scale points of the image
	private Matrix matrix;
	/**
	 * Scratch matrix: each edit starts from savedMatrix, is applied and clamped here, and only
	 * then copied into matrix, so matrix holds finished results.
	 */
	private Matrix editMatrix;
	/**
	 * Snapshot taken on touch down, second finger down, either up action and after programmatic
	 * edits; moves apply their whole offset or ratio to it instead of accumulating per event.
	 */
	private Matrix savedMatrix;
	private Bitmap source;

	// The 3 states (events) which the user is trying to perform
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Set by ACTION_DOWN and ACTION_POINTER_DOWN and cleared by either up action; ACTION_MOVE does
	 * nothing while it is NONE.
	 */
	private int mode = NONE;

	// these PointF objects are used to record the point(s) the user is touching
	private PointF start = new PointF();
	private PointF end = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the second pointer went down; each zoom move divides the current spacing
	 * by it.
	 */
	private float oldDist = 1f;

	/**
	 * onDraw reloads this from the shared context on every frame, so the value set in reset lasts
	 * only until the next draw.
	 */
	public Rect cropRect;
	public boolean drawline = true;
	/**
	 * Double-tap state: firClick is the time of the first tap, and the count restarts when the
	 * next touch comes more than doubleClickDuration milliseconds later.
	 */
	private int singleClickCount = 0;
	private long firClick = 0;
	private long secClick = 0;
	private static final long doubleClickDuration = 300;

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public float getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	
	/**
	 * Zoom of the displayed matrix, independent of rotation.
	 */
	public float getCurrentScale() {
		return getMatrixScale(matrix);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		editMatrix = new Matrix();
		savedMatrix = new Matrix();
		
		Utils.logger("debug", TAG, "CropImageView", "CropImageView(Context context, AttributeSet attrs)");
		Utils.logger("debug", TAG, "CropImageView", "CustomCardContext.getInstance().getCropContext()");
		// The interest bitmap must already be in the shared context, because reset reads its size.
		reset(CustomCardContext.getInstance().getCropContext());

	}

	/**
	 * Restores a saved crop when a context is given, otherwise fits the image to the standard
	 * crop, then recomputes the zoom range and resyncs savedMatrix.
	 */
	public void reset(CropContext cropContext) {
		// Reset the image.
		source = CustomCardContext.getInstance().getInterestBitmap();
		Utils.logger("debug", TAG, "reset", "CustomCardContext.getInstance().cropContext ==> " + cropContext);
		if (cropContext != null) {
			Utils.logger("debug", TAG, "reset", "Construct restore crop context");
			this.cropRect = cropContext.cropRect;
			CustomCardContext.getInstance().setCropRect(cropContext.cropRect);

			float cropScale = cropContext.scale;
			float degree = cropContext.rotate;
			Point transe = cropContext.offset;

			// Scale and rotation are rebuilt first, then the rotated bounding box is measured so
			// the translation can move its top-left to the saved offset, which dumpMatrixValue
			// recorded as baseRect's top-left.
			matrix.setScale(cropScale, cropScale);
			matrix.postRotate(degree, mid.x, mid.y);
			editMatrix.set(matrix);
			getValuesOfMatrix();
			// For a saved offset of (40, 60) and a box whose top-left is at (-10, 5), the image
			// shifts by (50, 55).
			float newOffsetX = transe.x - baseRect.left;
			float newOffsetY = transe.y - baseRect.top;
			matrix.postTranslate(newOffsetX, newOffsetY);
			editMatrix.set(matrix);
			matrix.set(editMatrix);

		} else {
			Utils.logger("debug", TAG, "reset", "Construct default");
			// Scale the image
			this.cropRect = CustomCardContext.getInstance().getStandardCrop();

			// Cover fit: the larger ratio makes both sides at least as large as the crop. A
			// 1000x500 bitmap in a 300x200 crop gives 0.3 and 0.4, so 0.4 scales it to 400x200.
			float yscale = (float) cropRect.height() / source.getHeight();
			float xscale = (float) cropRect.width() / source.getWidth();
			float scale = Math.max(yscale, xscale);
			float width = source.getWidth() * scale;
			float height = source.getHeight() * scale;
			// The overhang is split evenly: continuing the example with crop left 50, (400 - 300)
			// / 2 = 50, so the x translation is 50 - 50 = 0.
			float xTranse = cropRect.left - (width - cropRect.width()) / 2;
			float yTranse = cropRect.top - (height - cropRect.height()) / 2;

			matrix.setScale(scale, scale);
			matrix.postTranslate(xTranse, yTranse);
			editMatrix.set(matrix);
			Utils.logger("debug", TAG, "reset", "Construct scale:" + scale + " xTranse:" + xTranse
					+ " yTranse:" + yTranse);
		}

		// Use the crop center as the anchor for scaling and rotating
		mid.set(cropRect.centerX(), cropRect.centerY());
		Utils.logger("debug", TAG, "reset", "mid ==> " + mid);
		Utils.logger("debug", TAG, "reset", "realScale ==> " + getMatrixScale(matrix));

		// Zoom limits depend on the final rotation and crop size, so they are computed after the
		// matrix is built; savedMatrix is then synced so the next gesture starts here.
		resetScaleRange();
		savedMatrix.set(matrix);
	}

	/**
	 * Integer division truncates, so left 0 and right 301 put the anchor at 150.
	 */
	public void resetMid() {

		mid.set((cropRect.left + cropRect.right) / 2, (cropRect.top + cropRect.bottom) / 2);
		Utils.logger("debug", TAG, "resetMid", "mid ==> " + mid);
	}

	/**
	 * Derives the zoom at which the image, rotated by editMatrix's current angle, just covers the
	 * crop, passing the source size and that angle to SizeWithRotation.
	 */
	public void resetScaleRange() {
		getValuesOfMatrix();

		float[] values = new float[9];
		editMatrix.getValues(values);
		float skewx = values[Matrix.MSKEW_X];
		float scalex = values[Matrix.MSCALE_X];
		// After a rotation by θ, MSCALE_X is s·cosθ and MSKEW_X is -s·sinθ, so the negated atan2
		// yields θ in radians and the scale s cancels out.
		float radian = (float) -Math.atan2(skewx, scalex);
		Size baseSize = CustomCardContext.SizeWithRotation(new Size(source.getWidth(), source.getHeight()), radian);

		Utils.logger("info", TAG, "resetScaleRange", "resetScaling imageSize ==> " + source.getWidth()
				+ " X " + source.getHeight());
		Utils.logger("info", TAG, "resetScaleRange", "resetScaling baseSize ==> " + baseSize.getWidth()
				+ " X " + baseSize.getHeight());

		float xscale = cropRect.width() / baseSize.getWidth();
		float yscale = cropRect.height() / baseSize.getHeight();

		// Taking the larger ratio makes the smallest allowed zoom cover both crop sides.
		minScale = Math.max(xscale, yscale);
		maxScale = minScale + MAX_SCALE_OFFSET;

		Utils.logger("info", TAG, "resetScaleRange", "resetScaling minScale ==> " + minScale + " maxScale ==> "
				+ maxScale + " currentScale ==> " + this.getMatrixScale(matrix));
	}

	/**
	 * Replaces only the drawn bitmap; matrices and zoom limits are left as they were, and the next
	 * reset reloads the bitmap from the shared context.
	 */
	public void setSourceImage(Bitmap bm) {
		source = bm;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reread on every frame so outside changes to the shared crop appear on the next
		// invalidate.
		cropRect = CustomCardContext.getInstance().getCropRect();
		canvas.save();
		// Filtering smooths the bitmap when the matrix scales or rotates it.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(source, matrix, null);
		canvas.restore();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		Rect frame = CustomCardContext.getInstance().getStandardCrop();
		// With drawline on, the crop is outlined and the band between the standard frame and the
		// crop is darkened; the four rectangles further down darken everything outside the frame
		// regardless.
		if (drawline) {
			// Draw crop frame
			paint.setColor(Color.WHITE);
			canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, paint);
			canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, paint);
			canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
			canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, paint);
			// Alpha 153 of 255 is 60% black.
			paint.setColor(Color.argb(153, 0, 0, 0));
			// Top and bottom bands span the full frame width while the side bands span only the
			// crop height, so corners are not darkened twice.
			canvas.drawRect(frame.left, frame.top, frame.right, cropRect.top, paint);
			canvas.drawRect(frame.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
			canvas.drawRect(frame.left, cropRect.bottom, frame.right, frame.bottom, paint);
			canvas.drawRect(cropRect.right, cropRect.top, frame.right, cropRect.bottom, paint);
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		paint.setColor(Color.argb(153, 0, 0, 0));
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking removes the pointer index so second-finger down and up events reach their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			start.set(event.getX(), event.getY());
			// Moves translate relative to this snapshot, so each drag offset is measured from
			// where the finger went down.
			savedMatrix.set(matrix);

			// A touch more than 300 ms after the first tap starts a new count, so two slow taps
			// never reset.
			if (firClick != 0) {
				if (System.currentTimeMillis() - firClick > doubleClickDuration) {
					singleClickCount = 0;
				}
			}
			++singleClickCount;
			Utils.logger("debug", TAG, "onTouchEvent", "singleClickCount is " + singleClickCount);
			if (singleClickCount == 1) {
				firClick = System.currentTimeMillis();
				Utils.logger("debug", TAG, "onTouchEvent", "Single click.");
			}

			else if (singleClickCount == 2) {
				secClick = System.currentTimeMillis();

				// A second tap within 300 ms restores the stored crop context, or the default fit
				// if there is none, discarding the current pan and zoom.
				if (secClick - firClick < doubleClickDuration) {
					Utils.logger("debug", TAG, "onTouchEvent", "Double click to reset.");
					reset(CustomCardContext.getInstance().getCropContext());
					invalidate();
				}
				// Counters clear after any second tap, fast or slow.
				singleClickCount = 0;
				firClick = 0;
				secClick = 0;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = ZOOM;
			oldDist = spacing(event);
			savedMatrix.set(matrix);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				editMatrix.set(savedMatrix);
				float newDist = spacing(event);
				// Clamp so the product stays in range: with oldScale 2, maxScale 3 and a ratio of
				// 2, newScale becomes 1.5 and the result is exactly 3.
				float newScale = newDist / oldDist;
				float oldScale = getMatrixScale(editMatrix);

				if (newScale != 1.0f) {
					if (oldScale * newScale > maxScale) {
						newScale = maxScale / oldScale;
					} else if (oldScale * newScale < minScale) {
						newScale = minScale / oldScale;
					}
					// Zooming about the crop centre instead of the fingers' midpoint keeps the
					// crop region anchored.
					editMatrix.postScale(newScale, newScale, mid.x, mid.y);

					Utils.logger("debug", TAG, "onTouchEvent", "oldScale ==> " + oldScale + " newScale ==> "
							+ newScale + " realScale ==> " + getMatrixScale(editMatrix));

					// Zooming out can pull an image edge inside the crop; this slides the image
					// back.
					adjustAfterRotate();

					matrix.set(editMatrix);
					invalidate();
				}

			} else if (mode == DRAG) {
				editMatrix.set(savedMatrix);

				// baseRect must describe the snapshot, since the offset is clamped against it
				// before being applied.
				getValuesOfMatrix();
				end.set(event.getX(), event.getY());
				float offsetX = end.x - start.x;
				float offsetY = end.y - start.y;

				// Keep the image covering the crop rect
				if (baseRect.left + offsetX > cropRect.left) {
					// If the image's left edge is at 40 and the crop's at 50, a drag of +20 would
					// open a gap, so offsetX becomes 10 and the edge stops at 50.
					offsetX = cropRect.left - baseRect.left;
				}
				if (baseRect.right + offsetX < cropRect.right) {
					offsetX = cropRect.right - baseRect.right;
				}
				if (baseRect.top + offsetY > cropRect.top) {
					offsetY = cropRect.top - baseRect.top;
				}
				if (baseRect.bottom + offsetY < cropRect.bottom) {
					offsetY = cropRect.bottom - baseRect.bottom;
				}
				// When the image is narrower or shorter than the crop, both checks on that axis
				// fire and the later one wins.
				editMatrix.postTranslate(offsetX, offsetY);

				matrix.set(editMatrix);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			savedMatrix.set(matrix);
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the zoom without starting a drag; the resnapshot
			// lets the next gesture begin from here.
			savedMatrix.set(matrix);
			mode = NONE;
			break;
		}

		return true;
	}

	/**
	 * On each axis, if both image edges sit on the same side of the matching crop edges, the image
	 * slides to close the gap; an image smaller than the crop still shows one, so callers scale
	 * before calling this.
	 */
	private void adjustAfterRotate() {
		getValuesOfMatrix();
		float xtranse = 0;
		float ytranse = 0;

		if (baseRect.left < cropRect.left && baseRect.right < cropRect.right) {
			// An image spanning 20..280 against a crop of 50..300 moves right by 20, to 40..300.
			xtranse = cropRect.right - baseRect.right;
		} else if (baseRect.left > cropRect.left && baseRect.right > cropRect.right) {
			xtranse = cropRect.left - baseRect.left;
		}

		if (baseRect.top < cropRect.top && baseRect.bottom < cropRect.bottom) {
			ytranse = cropRect.bottom - baseRect.bottom;
		} else if (baseRect.top > cropRect.top && baseRect.bottom > cropRect.bottom) {
			ytranse = cropRect.top - baseRect.top;
		}

		editMatrix.postTranslate(xtranse, ytranse);
	}

	/**
	 * Computes the bounding box of the transformed source image corners
	 * under editMatrix and stores it in baseRect.
	 */
	private void getValuesOfMatrix() {
		float[] values = new float[9];

		editMatrix.getValues(values);
		// Corners (0,0), (w,0), (0,h) and (w,h) of the bitmap mapped through the affine entries;
		// perspective entries are ignored.
		float x1 = values[Matrix.MTRANS_X];
		float y1 = values[Matrix.MTRANS_Y];
		float x2 = values[Matrix.MSCALE_X] * source.getWidth() + values[Matrix.MTRANS_X];
		float y2 = values[Matrix.MSKEW_Y] * source.getWidth() + values[Matrix.MTRANS_Y];
		float x3 = values[Matrix.MSKEW_X] * source.getHeight() + values[Matrix.MTRANS_X];
		float y3 = values[Matrix.MSCALE_Y] * source.getHeight() + values[Matrix.MTRANS_Y];
		float x4 = values[Matrix.MSCALE_X] * source.getWidth() + values[Matrix.MSKEW_X] * source.getHeight()
				+ values[Matrix.MTRANS_X];
		float y4 = values[Matrix.MSKEW_Y] * source.getWidth() + values[Matrix.MSCALE_Y] * source.getHeight()
				+ values[Matrix.MTRANS_Y];

		Utils.logger("error", TAG, "getValuesOfMatrix", "getValuesOfMatrix ==> editMatrix ["
				+ editMatrix.toShortString() + "]");
		Utils.logger("error", TAG, "getValuesOfMatrix", "getValuesOfMatrix ==> 1 [" + x1 + "," + y1
				+ "] 2 [" + x2 + "," + y2 + "] 3 [" + x3 + "," + y3 + "] 4 [" + x4 + "," + y4 + "]");
		// The extremes turn a rotated quad into its axis-aligned box, so after a 45° turn baseRect
		// is larger than the image itself.
		float minx = Math.min(Math.min(x1, x2), Math.min(x3, x4));
		float miny = Math.min(Math.min(y1, y2), Math.min(y3, y4));
		float maxx = Math.max(Math.max(x1, x2), Math.max(x3, x4));
		float maxy = Math.max(Math.max(y1, y2), Math.max(y3, y4));
		baseRect = new RectF(minx, miny, maxx, maxy);

		Utils.logger("error", TAG, "getValuesOfMatrix", "getValuesOfMatrix ==> baseRect [" + baseRect + "]");
	}

	/**
	 * Needs at least two pointers down, which ZOOM mode implies.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the average of the first two pointer positions into point.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Generate bitmap with matrix. 1. Get rect offset and size 2. Use rect
	 * offset as new matrix (just translate) 3. New bitmap by size.
	 * 
	 * @param cropRect
	 */

	public Bitmap generateBimtmapWithMatrix(Rect cropRect) {
		Bitmap newImage = null;
		int width = cropRect.width();
		int height = cropRect.height();

		Matrix tmpMatrix = new Matrix();
		tmpMatrix.set(matrix);
		// Shifting by the crop's top-left makes the crop corner the new bitmap's origin, so it
		// holds what onDraw shows inside the crop.
		tmpMatrix.postTranslate(-cropRect.left, -cropRect.top);

		try {
			// RGB_565 uses two bytes per pixel and has no alpha channel.
			newImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, " ");
			Log.e(TAG, " ");
			Log.e(TAG, " ");
			Log.e(TAG, " ");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, "===========OOM===========");
			Log.e(TAG, " ");
			Log.e(TAG, " ");
			Log.e(TAG, " ");
			Log.e(TAG, " ");

			while (newImage == null) {
				System.gc();
				System.runFinalization();
				newImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}
		}

		if (newImage != null) {
			Canvas canvas = new Canvas(newImage);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(source, tmpMatrix, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return newImage;
	}

	/**
	 * Rotates about the crop centre, enlarges if the rotated box no longer spans the crop, closes
	 * any edge gap, updates the zoom limits, then commits and resnapshots.
	 */
	public void rotateImage(float angle) {
		Utils.logger("error", TAG, "rotateImage", "rotateImage enter");
		savedMatrix.set(matrix);
		editMatrix.set(savedMatrix);

		Log.e(TAG, "midx ==> " + mid.x + "midy ==> " + mid.y);
		editMatrix.postRotate(angle, mid.x, mid.y);
		// Scale up if the rotated image no longer covers the crop rect
		getValuesOfMatrix();

		float width = baseRect.width();
		float height = baseRect.height();

		// The larger of the two scales covers both sides. For a 300x200 crop and a 250x180 box,
		// 1.2 and 1.11 give 1.2.
		float scale = Math.max(cropRect.width() / width, cropRect.height() / height);
		// Only enlarges: a rotation that leaves the box larger than the crop keeps the current
		// zoom.
		if (scale > 1) {
			editMatrix.postScale(scale, scale, mid.x, mid.y);
		}

		adjustAfterRotate();

		// The new angle changes the rotated size, so the zoom limits follow it.
		resetScaleRange();
		
		matrix.set(editMatrix);

		savedMatrix.set(matrix);

		invalidate();
		Utils.logger("error", TAG, "rotateImage", "rotateImage leave");
	}

	/**
	 * Reads the crop window from the Edge coordinates, not cropRect; each part is truncated
	 * separately, so left 10.7 and width 99.6 give right 109.
	 */
	public Rect getCroppedRect() {
		float cropWindowX = Edge.LEFT.getCoordinate();
		float cropWindowY = Edge.TOP.getCoordinate();
		float cropWindowWidth = Edge.getWidth();
		float cropWindowHeight = Edge.getHeight();

		return new Rect((int) cropWindowX, (int) cropWindowY, (int) cropWindowX + (int) cropWindowWidth,
				(int) cropWindowY + (int) cropWindowHeight);
	}

	/**
	 * Captures the last committed state: editMatrix is reloaded from savedMatrix, so a drag still
	 * in progress is left out. The angle uses the sign convention reset passes to postRotate.
	 */
	public CropContext dumpMatrixValue() {
		float[] values = new float[9];
		editMatrix.set(savedMatrix);

		editMatrix.getValues(values);
		getValuesOfMatrix();

		Utils.logger("error", TAG, "dumpMatrixValue", "dumpMatrixValue editMatrix ==>" + editMatrix.toShortString());
		Utils.logger("error", TAG, "dumpMatrixValue", "dumpMatrixValue baseRect ==>" + baseRect);

		float skewx = values[Matrix.MSKEW_X];
		float scalex = values[Matrix.MSCALE_X];
		float skewy = values[Matrix.MSKEW_Y];
		// Length of the first column equals the uniform scale at any rotation: 0.6 and 0.8 give
		// 1.0.
		float scale = (float) Math.sqrt(scalex * scalex + skewy * skewy);
		float degree = (float) -(Math.atan2(skewx, scalex) * (180 / Math.PI));
		CropContext cropContext = new CropContext();
		cropContext.offset = new Point((int)baseRect.left, (int)baseRect.top);
		cropContext.scale = scale;
		cropContext.rotate = degree;
		cropContext.cropRect = CustomCardContext.getInstance().getCropRect();
		return cropContext;
	}

	/**
	 * A scale of 2 rotated 90° has MSCALE_X 0 and MSKEW_Y 2, which still gives 2.
	 */
	private float getMatrixScale(Matrix matrix) {
		// Get current matrix scale.
		float[] values = new float[9];
		matrix.getValues(values);
		float scalex = values[Matrix.MSCALE_X];
		float skewy = values[Matrix.MSKEW_Y];
		float scale = (float) Math.sqrt(scalex * scalex + skewy * skewy);
		return scale;
	}

	/**
	 * The box from the most recent getValuesOfMatrix call; it can lag behind matrix until that
	 * runs again.
	 */
	public RectF getBaseRect() {
		return baseRect;
	}

	/**
	 * Applies an outside scale about anchor and then a translation to the snapshot, commits and
	 * resnapshots, so repeated calls compound; it neither clamps the scale nor checks crop
	 * coverage.
	 */
	public void updateMatrix(float newScale, float offsetX, float offsetY, Point anchor) {

		Log.e(TAG, "updateMatrix : matrix ==> " + matrix.toShortString());

		Log.e(TAG, "updateMatrix : newScale ==> " + newScale + " offsetX ==> " + offsetX + " offsetY ==> " + offsetY);
		// Starting from savedMatrix drops any uncommitted gesture change held in matrix.
		editMatrix.set(savedMatrix);
		float oldScale = getMatrixScale(editMatrix);

		if (newScale != 1.0f) {
			editMatrix.postScale(newScale, newScale, anchor.x, anchor.y);
		}

		Log.e(TAG, "before trasnlate ==> " + editMatrix.toShortString());

		editMatrix.postTranslate(offsetX, offsetY);

		Log.e(TAG, "after  trasnlate ==> " + editMatrix.toShortString());
		Utils.logger("debug", TAG, "onTouchEvent", "oldScale ==> " + oldScale + " newScale ==> " + newScale
				+ " realScale ==> " + getMatrixScale(editMatrix));
		Log.e(TAG, "oldScale ==> " + oldScale + " newScale ==> " + newScale + " realScale ==> "
				+ getMatrixScale(editMatrix));

		matrix.set(editMatrix);

		savedMatrix.set(matrix);
		resetScaleRange();
		
		invalidate();
	}

}
