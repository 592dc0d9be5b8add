/*
 * Keeps one shared store for a card capture and crop session: how the image was sourced, which
 * action runs, the script callbacks to report through, the bitmaps and raw data at each stage,
 * localized strings and the crop geometry. The single instance is created on the first getInstance
 * call through a holder class, and its constructor measures the default display, so the Titanium
 * application context must exist by then. The geometry is fixed at that moment: a standard crop
 * rectangle of aspect 1.6, centered in landscape screen space beside a tool strip. Static helpers
 * work out rotated image sizes and map the screen onto a captured bitmap, and the Point methods
 * log the time elapsed between calls.
 */
package com.ixnebex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiApplication;

public class CustomCardContext {

	private static final String TAG = CustomCardContext.class.getSimpleName();

	/**
	 * toString yields the numeric code, so Camera prints as "1", not as its name.
	 */
	public enum SourceType {
		Album(0),Camera(1);
		private int nCode;
		private SourceType(int _nCode)
		{
			this.nCode = _nCode;
		}

		@Override
		public String toString() {
			return String.valueOf(this.nCode);
		}

	};

	/**
	 * As with SourceType, toString gives the code; for example, Crop prints as "1".
	 */
	public enum Action {
		CustomCard(0),Crop(1);
		private int nCode;
		private Action(int _nCode)
		{
			this.nCode = _nCode;
		}

		@Override
		public String toString() {
			return String.valueOf(this.nCode);
		}

	};

	private AnimationDrawable anim;
	public AnimationDrawable getAnim() {
		return anim;
	}
	public void setAnim(AnimationDrawable anim) {
		this.anim = anim;
	}

	/**
	 * Each i18n getter returns the stored map object itself, so changes made through it are seen
	 * by every holder of the singleton.
	 */
	private HashMap<Object, Object> _i18n_crop;
	public HashMap<Object, Object> get_i18n_crop() {
		return _i18n_crop;
	}
	public void set_i18n_crop(HashMap<Object, Object> _i18n_crop) {
		this._i18n_crop = _i18n_crop;
	}

	private HashMap<Object, Object> _i18n_move_scale;
	public HashMap<Object, Object> get_i18n_move_scale() {
		return _i18n_move_scale;
	}
	public void set_i18n_move_scale(HashMap<Object, Object> _i18n_move_scale) {
		this._i18n_move_scale = _i18n_move_scale;
	}

	private HashMap<Object, Object> _i18n_done;
	public HashMap<Object, Object> get_i18n_done() {
		return _i18n_done;
	}
	public void set_i18n_done(HashMap<Object, Object> _i18n_done) {
		this._i18n_done = _i18n_done;
	}

	private HashMap<Object, Object> _i18n_retake;
	public HashMap<Object, Object> get_i18n_retake() {
		return _i18n_retake;
	}
	public void set_i18n_retake(HashMap<Object, Object> _i18n_retake) {
		this._i18n_retake = _i18n_retake;
	}

	private HashMap<Object, Object> _i18n_cancel;
	public HashMap<Object, Object> get_i18n_cancel() {
		return _i18n_cancel;
	}
	public void set_i18n_cancel(HashMap<Object, Object> _i18n_cancel) {
		this._i18n_cancel = _i18n_cancel;
	}

	private HashMap<Object, Object> _i18n_reselect;
	public HashMap<Object, Object> get_i18n_reselect() {
		return _i18n_reselect;
	}
	public void set_i18n_reselect(HashMap<Object, Object> _i18n_reselect) {
		this._i18n_reselect = _i18n_reselect;
	}

	private HashMap<Object, Object> _i18n_error_tip1;
	public HashMap<Object, Object> get_i18n_error_tip1() {
		return _i18n_error_tip1;
	}
	public void set_i18n_error_tip1(HashMap<Object, Object> _i18n_error_tip1) {
		this._i18n_error_tip1 = _i18n_error_tip1;
	}

	private HashMap<Object, Object> _i18n_error_tip2;
	public HashMap<Object, Object> get_i18n_error_tip2() {
		return _i18n_error_tip2;
	}
	public void set_i18n_error_tip2(HashMap<Object, Object> _i18n_error_tip2) {
		this._i18n_error_tip2 = _i18n_error_tip2;
	}

	private HashMap<Object, Object> _i18n_error_tip3;
	public HashMap<Object, Object> get_i18n_error_tip3() {
		return _i18n_error_tip3;
	}
	public void set_i18n_error_tip3(HashMap<Object, Object> _i18n_error_tip3) {
		this._i18n_error_tip3 = _i18n_error_tip3;
	}

	/**
	 * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
	 * class initialization makes this happen exactly once, even across threads.
	 */
	private static class CustomCardContextHolder {
		private static final CustomCardContext INSTANCE = new CustomCardContext();
	}

	public static final CustomCardContext getInstance() {
		return CustomCardContextHolder.INSTANCE;
	}

	private SourceType sourceType;
	public SourceType getSourceType() {
		return sourceType;
	}
	public void setSourceType(SourceType sourceType) {
		this.sourceType = sourceType;
	}

	private Action action;
	public Action getAction() {
		return action;
	}
	public void setAction(Action action) {
		this.action = action;
	}

	private CropContext cropContext = null;
	public CropContext getCropContext() {
		return cropContext;
	}
	public void setCropContext(CropContext cropContext) {
		this.cropContext = cropContext;
	}

	private KrollFunction successCallback;
	public KrollFunction getSuccessCallback() {
		return successCallback;
	}
	public void setSuccessCallback(KrollFunction successCallback) {
		this.successCallback = successCallback;
	}

	private KrollFunction cancelCallback;
	public KrollFunction getCancelCallback() {
		return cancelCallback;
	}
	public void setCancelCallback(KrollFunction cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	private KrollFunction errorCallback;
	public KrollFunction getErrorCallback() {
		return errorCallback;
	}
	public void setErrorCallback(KrollFunction errorCallback) {
		this.errorCallback = errorCallback;
	}
	


	private Bitmap originalBitmap;
	public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}
	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
	}

	private Bitmap interestBitmap;
	public Bitmap getInterestBitmap() {
		return interestBitmap;
	}
	public void setInterestBitmap(Bitmap interestBitmap) {
		this.interestBitmap = interestBitmap;
	}

	private Bitmap cropBitmap;
	public Bitmap getCropBitmap() {
		return cropBitmap;
	}
	public void setCropBitmap(Bitmap cropBitmap) {
		this.cropBitmap = cropBitmap;
	}

	private Bitmap thumbImage;
	public Bitmap getThumbImage() {
		return thumbImage;
	}
	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}

	private byte[] originalData;
	public byte[] getOriginalData() {
		return originalData;
	}
	public void setOriginalData(byte[] originalData) {
		this.originalData = originalData;
	}

	/**
	 * A width-to-height ratio of 1.6, used by the standard crop here and by the fit test in
	 * CropContext.
	 */
	public static final double stardardAspect = 4.0/2.5;
	private Rect standardCrop;
	/**
	 * After construction this is the same Rect object as standardCrop, so mutating one changes the
	 * other until setCropRect replaces it.
	 */
	private Rect cropRect;
	/**
	 * The full screen in landscape order, with its origin at 0,0.
	 */
	private Rect screenRect;
	/**
	 * Width of the tool strip in pixels (72 dp); only the constructor sets it.
	 */
	private int toolWidth;
	public Rect getStandardCrop() {
		return standardCrop;
	}
	public void setStandardCrop(Rect standardCrop) {
		this.standardCrop = standardCrop;
	}
	public Rect getScreenRect() {
		return screenRect;
	}
	public void setScreenRect(Rect screenRect) {
		this.screenRect = screenRect;
	}
	public Rect getCropRect() {
		return cropRect;
	}
	public void setCropRect(Rect cropRect) {
		this.cropRect = cropRect;
	}
	public int getToolWidth() {
		return toolWidth;
	}
    private int xLevel;
	public int getxLevel() {
		return xLevel;
	}
	public void setxLevel(int xLevel) {
		this.xLevel = xLevel;
	}
	private int yLevel;
	public int getyLevel() {
		return yLevel;
	}
	public void setyLevel(int yLevel) {
		this.yLevel = yLevel;
	}

	
	public static double getStardardAspect() {
		return stardardAspect;
	}

	private CustomCardContext() {
		WindowManager wm = (WindowManager) TiApplication.getInstance().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width and height are swapped: the layout is laid out in landscape
		int screenWidth = display.getHeight();
		int screenHeight = display.getWidth();
		Utils.logger("info", TAG, "CustomCardContext", "CustomCardContext ==> display width is " + screenWidth);
		Utils.logger("info", TAG, "CustomCardContext", "CustomCardContext ==> display height is " + screenHeight);
		// The crop height is the screen height minus two 50 dp margins, and the width is 1.6 times
		// that, centered across the width left over after the tool strip. Example: a 1920 x 1080
		// landscape screen at density 3 gives height 780, width 1248 and tool 216, so the rect is
		// (228, 150, 1476, 930).
		int standardHeight = screenHeight - dip2px(50) * 2;
		int standardWidth = (int) (standardHeight * CustomCardContext.stardardAspect);
		Utils.logger("info", TAG, "CustomCardContext", "CustomCardContext ==> crop width is " + standardWidth);
		Utils.logger("info", TAG, "CustomCardContext", "CustomCardContext ==> crop height is " + standardHeight);
		toolWidth = dip2px(72);
		int standardX = (screenWidth - standardWidth - toolWidth) / 2;
		int standardY = (screenHeight - standardHeight) / 2;
		standardCrop = new Rect(standardX, standardY, standardX + standardWidth, standardY + standardHeight);
		cropRect = standardCrop;
		Utils.logger("info", TAG, "CustomCardContext", "CustomCardContext ==> screenCrop is " + standardCrop);
		// Takes the display height as the width and the width as the height, matching the swapped
		// values above.
		screenRect = new Rect(0, 0, display.getHeight(), display.getWidth());
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 50 dp at density 2.75
	 * is 137.5, which gives 138.
	 */
	public int dip2px(float dpValue) {
		final float scale = TiApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns the bounding box of a width x height rectangle turned by rotate radians: the width
	 * is |h sin| + |w cos| and the height is |h cos| + |w sin|. Example: 400 x 300 at pi/2 gives
	 * 300 x 400; at 0 the size is unchanged.
	 */
	public static Size SizeWithRotation(Size imageSize, float rotate) {
		double cosRotate = Math.cos(rotate);
		double sinRotate = Math.sin(rotate);
		double c1 = imageSize.height * cosRotate;
		double s1 = imageSize.height * sinRotate;
		double c2 = imageSize.width * sinRotate;
		double s2 = imageSize.width * cosRotate;
		float newWidth = (float) (Math.abs(s1) + Math.abs(s2));
		float newHeight = (float) (Math.abs(c1) + Math.abs(c2));
		return new Size(newWidth, newHeight);
	}

	/**
	 * Maps screenRect onto a bitmap that is scaled to cover the screen and centered. The scale
	 * follows the smaller of the two size ratios, and the excess along the other axis is split
	 * evenly as an offset.
	 */
	public Rect getInterestRect(Size bitmapSize) {
		Rect standardRect = screenRect;
		Size screenSize = new Size(standardRect.width(), standardRect.height());
		float rate;
		Rect rect;

		// Case 1, where the bitmap is relatively wider: the heights match and equal slices are cut
		// from left and right. Example: 4000 x 2000 against 1920 x 1080 gives a rate of about
		// 1.85, an xOffset of about 222 and a rect of about (222, 0, 3777, 2000).
		if (bitmapSize.width / screenSize.width > bitmapSize.height / screenSize.height) {
			Utils.logger("info", TAG, "getInterestRect", "case 1");
			rate = bitmapSize.height / screenSize.height;
			Utils.logger("info", TAG, "getInterestRect", "rate is " + rate);
			float xOffset = (bitmapSize.width - screenSize.width * rate) / 2;
			Utils.logger("info", TAG, "getInterestRect", "xOffset is " + xOffset);
			int left = (int) (standardRect.left * rate + xOffset);
			int top = (int) (standardRect.top * rate);
			int right = (int) (left + standardRect.width() * rate);
			int bottom = (int) (top + standardRect.height() * rate);
			// Clamps right and bottom to the bitmap to absorb float rounding; left and top are not
			// clamped.
			if (right > bitmapSize.width) {
				right = (int) bitmapSize.width;
			}
			if (bottom > bitmapSize.height) {
				bottom = (int) bitmapSize.height;
			}
			rect = new Rect(left, top, right, bottom);
		} else {
			Utils.logger("info", TAG, "getInterestRect", "case 2");
			rate = bitmapSize.width / screenSize.width;
			Utils.logger("info", TAG, "getInterestRect", "rate is " + rate);
			float yOffset = (bitmapSize.height - screenSize.height * rate) / 2;
			Utils.logger("info", TAG, "getInterestRect", "yOffset is " + yOffset);
			int left = (int) (standardRect.left * rate);
			int top = (int) (standardRect.top * rate + yOffset);
			int right = (int) (left + standardRect.width() * rate);
			int bottom = (int) (top + standardRect.height() * rate);
			if (right > bitmapSize.width) {
				right = (int) bitmapSize.width;
			}
			if (bottom > bitmapSize.height) {
				bottom = (int) bitmapSize.height;
			}
			rect = new Rect(left, top, right, bottom);
		}
		Utils.logger("info", TAG, "getInterestRect", "crop on capture picture ==> " + rect);
		
		
		return rect;
	}
	
	/**
	 * Resets both marks; each Point call then logs the time since the previous mark and advances
	 * it.
	 */
	public void StartPoint(){
		start = System.currentTimeMillis();
		lastpoint = System.currentTimeMillis();
		Utils.logger("info", TAG, "StartPoint", (start - lastpoint) + " custom card start");
	}
	
	public void Point(String LTAG, String info){
		long point = System.currentTimeMillis();
		Utils.logger("info", TAG, "Point", "====> " + point +" | " + (point - lastpoint) +" | " + info);
		lastpoint = point;
	}
	
	/**
	 * Logs the time since the last Point or StartPoint call, and leaves lastpoint unchanged.
	 */
	public void EndPoint(String info){
		end = System.currentTimeMillis();
		Utils.logger("info", TAG, "EndPoint", "====> " + (end - lastpoint) + " custom card start");
	}
	
	private long start;
	private long end;
	private long lastpoint;
}
