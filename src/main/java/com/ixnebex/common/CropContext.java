/*
 * Rebuilds crop state (image offset, scale, rotation and on-screen crop rectangle) from a
 * key/value map sent by one of two platforms, and writes it back out in the platform-2 form. The
 * constructor runs parse, which first checks the required keys for the platform id and then
 * derives the fields; if it fails, the constructor throws. Parsing reads the standard on-screen
 * crop from the shared CustomCardContext singleton, so that singleton must be creatable at this
 * point. format reads the fields that parse sets, plus the singleton's interest bitmap.
 */
package com.ixnebex.common;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.HashMap;

import org.appcelerator.titanium.TiApplication;

public class CropContext {
	private static final String TAG = CropContext.class.getSimpleName();

	/**
	 * Where the image origin sits relative to the screen crop, in pixels; the no-argument
	 * constructor leaves it null.
	 */
	public Point offset;
	public float scale;
	/**
	 * Held in degrees on both paths: platform 1 converts from radians, platform 2 stores the value
	 * as given.
	 */
	public float rotate;
	/**
	 * Crop area in screen pixels; after a platform-1 parse it lies inside the standard crop and is
	 * centered along one axis.
	 */
	public Rect cropRect;

	/**
	 * A non-static inner class, so it can only be created from an instance, as the constructor
	 * does.
	 */
	public class ContextConsturctException extends Exception{
		private static final long serialVersionUID = 1L;

		public ContextConsturctException() {
		}

		public ContextConsturctException(String detailMessage) {
			super(detailMessage);
		}

	}

	public CropContext() {
	}

	/**
	 * Throws with no message whenever parse returns false, so a successfully built instance has
	 * all four fields set.
	 */
	public CropContext(HashMap<String, Object> dic) throws ContextConsturctException {
		if(!this.parse(dic)){
			throw new ContextConsturctException();
		}
	}

	/**
	 * Returns false before writing any field for a null map, a missing key or an unknown platform
	 * id. Values are read through String.valueOf, so any boxed number or numeric string is
	 * accepted, but a non-numeric value makes Float.valueOf throw NumberFormatException instead.
	 */
	private boolean parse(HashMap<String, Object> dic) {
		if(dic == null){
			return false;
		}
		if (!dic.containsKey("platform")) {
			Utils.logger("debug", TAG, "parse", "require platform id, but it's missing");
			return false;
		}
		// The value must be stored as an Integer; a null value or another boxed type throws rather
		// than returning false.
		int platform = (Integer)dic.get("platform");
		Utils.logger("debug", TAG, "parse", "platform ==> " + platform);
		if(platform == 1){
			// Platform 1 also needs the image size, which platform 2 does not.
			if (!dic.containsKey("offsetX")|| !dic.containsKey("offsetY") 
					|| !dic.containsKey("scale") || !dic.containsKey("rotate") 
					 || !dic.containsKey("cropX") || !dic.containsKey("cropY") 
					 || !dic.containsKey("cropW") || !dic.containsKey("cropH") 
					 || !dic.containsKey("density") || !dic.containsKey("widthPixels") 
					 || !dic.containsKey("heightPixels") || !dic.containsKey("imageWidth") 
					 || !dic.containsKey("imageHeight")
					 || !dic.containsKey("platform")){
				Utils.logger("debug", TAG, "parse", "some keys is required, bus missing");
				return false;
			}
		}else if(platform == 2){
			if (!dic.containsKey("offsetX")|| !dic.containsKey("offsetY") 
					|| !dic.containsKey("scale") || !dic.containsKey("rotate") 
					 || !dic.containsKey("cropX") || !dic.containsKey("cropY") 
					 || !dic.containsKey("cropW") || !dic.containsKey("cropH") 
					 || !dic.containsKey("density") || !dic.containsKey("widthPixels") 
					 || !dic.containsKey("heightPixels") || !dic.containsKey("platform")){
				Utils.logger("debug", TAG, "parse", "some keys is required, bus missing");
				return false;
			}
		}else{
			Utils.logger("debug", TAG, "parse", "unsupport platform id" + platform);
			return false;
		}
		if(platform == 1){
			float cropX = Float.valueOf(String.valueOf(dic.get("cropX")));
			float cropY = Float.valueOf(String.valueOf(dic.get("cropY")));
			float cropW = Float.valueOf(String.valueOf(dic.get("cropW")));
			float cropH = Float.valueOf(String.valueOf(dic.get("cropH")));
			float offsetX = Float.valueOf(String.valueOf(dic.get("offsetX")));
			float offsetY = Float.valueOf(String.valueOf(dic.get("offsetY")));
			float scale = Float.valueOf(String.valueOf(dic.get("scale")));
			float rotateR = Float.valueOf(String.valueOf(dic.get("rotate")));
			// Radians become degrees for the stored field, while the radian value still goes to
			// SizeWithRotation, which works in radians. Example: 1.5708 becomes about 90.
			float rotateD = (float) (rotateR * 180 / Math.PI);
			rotate = rotateD;
			Size imageSize = new Size(Float.valueOf(String.valueOf(dic.get("imageWidth"))), 
						Float.valueOf(String.valueOf(dic.get("imageHeight"))));
			Utils.logger("debug", TAG, "parse", "imageSize ===> " + imageSize.width + " X " + imageSize.height);
			Size newImageSize = CustomCardContext.SizeWithRotation(imageSize, rotateR);
			Utils.logger("debug", TAG, "parse", "newImageSize ===> " + newImageSize.width + " X " + newImageSize.height);
			// Maps the crop into the rotated image with the axes swapped: the incoming y offset
			// and crop height give the horizontal span, and the x offset and crop width, counted
			// back from the rotated height, give the vertical span, all divided by scale. Example:
			// offsetX 100, offsetY 40, cropW 500, cropH 300, scale 2 and rotated height 1000 give
			// (20, 700, 170, 950).
			Rect cropOfImage = new Rect((int)(offsetY/scale), (int)(newImageSize.height - (offsetX + cropW)/scale), (int)((offsetY + cropH)/scale), (int)(newImageSize.height - offsetX/scale));
			Utils.logger("debug", TAG, "parse", "cropOfImage ===> " + cropOfImage);
			Rect screenCrop =CustomCardContext.getInstance().getStandardCrop();
			Utils.logger("debug", TAG, "parse", "screenCrop ===> " + screenCrop);
			float aspect = (float)cropOfImage.width()/(float)cropOfImage.height();
			// Fits the crop's aspect inside the standard crop: a wider crop keeps the full
			// standard width and trims equal bands from top and bottom, a taller one keeps the
			// full height and trims the sides. Example: a 1248 x 780 standard crop with aspect 2.0
			// gives height 624 and yOffset 78.
			if(aspect > CustomCardContext.stardardAspect){
				float standardWidth = screenCrop.width();
				float standardHeight = standardWidth/aspect;
				float originalHeight = screenCrop.height();
				float yOffset = (float) ((originalHeight - standardHeight)/2.0);
				cropRect = new Rect(screenCrop.left, screenCrop.top + (int)yOffset, screenCrop.right, screenCrop.bottom - (int)yOffset);
			}else{
				float standardHeight = screenCrop.height();
				float standardWidth = standardHeight * aspect;
				float originalWidth = screenCrop.width();
				float xOffset = (float) ((originalWidth - standardWidth)/2.0);
				cropRect = new Rect(screenCrop.left + (int)xOffset, screenCrop.top, screenCrop.right - (int)xOffset, screenCrop.bottom);
			}
			// One uniform factor from image pixels to screen pixels, taken from the widths; the
			// heights agree up to the int truncation above.
			this.scale = (float)cropRect.width() / (float)cropOfImage.width();
			// Shifts the scaled image so the scaled top-left corner of cropOfImage lands on the
			// top-left corner of cropRect.
			this.offset = new Point(cropRect.left - (int)(cropOfImage.left * this.scale), 
					cropRect.top - (int)(cropOfImage.top * this.scale));
			Utils.logger("debug", TAG, "parse", "cropRect ===> " + cropRect);
			Utils.logger("debug", TAG, "parse", "scale ===> " + this.scale);
			Utils.logger("debug", TAG, "parse", "rotate ===> " + this.rotate);
			Utils.logger("debug", TAG, "parse", "offset ===> " + this.offset);
			return true;
		}else if(platform == 2){
			// widthPixels and heightPixels must be stored as Integer, or the casts throw
			// ClassCastException.
			float density = Float.valueOf(String.valueOf(dic.get("density")));
			int widthPixels = (Integer)dic.get("widthPixels");
			int heightPixels = (Integer)dic.get("heightPixels");
			
			// Rebuilds the sender's card width as its screen width less two 50 dp margins, with
			// height 1.6 times that; destWidth and destHeight below repeat this for this device.
			int selfWidth = widthPixels - Utils.dip2px(density, 50)*2;
			int selfHeight = (int) (selfWidth * 1.6);
			
			int destWidth = 0;
			int destHeight = 0;
			// The display height goes into platformWidth and the width into platformHeight, so
			// destWidth starts from this device's display width.
			int platformWidth = Utils.getDisplayHeight();
			int platformHeight = Utils.getDisplayWidth();
			destWidth = platformHeight - Utils.dip2px(TiApplication.getInstance().getApplicationContext(), 50)*2;
			destHeight = (int) (destWidth * 1.6);
			// Both rates compare this device's card with the sender's, and because both heights
			// are 1.6 times their widths, the two rates differ only by int truncation. Example:
			// selfWidth 780 and destWidth 1170 give about 1.5 for each.
			float xrate = (float)destWidth / (float)selfWidth;
			float yrate = (float)destHeight / (float)selfHeight;
			Utils.logger("debug", TAG, "parse", "xrate ==> " + xrate + " yrate ==> " + yrate);

			float offsetX = Float.valueOf(String.valueOf(dic.get("offsetX")));
			float offsetY = Float.valueOf(String.valueOf(dic.get("offsetY")));
			this.offset = new Point((int)(offsetX * yrate), (int)(offsetY * xrate));

			// The incoming scale is multiplied by the mean of the two rates.
			float factor = (xrate + yrate)/2.0f * Float.valueOf(String.valueOf(dic.get("scale")));
			this.scale = factor;
			this.rotate = Float.valueOf(String.valueOf(dic.get("rotate")));
			
			float cropX = Float.valueOf(String.valueOf(dic.get("cropX")));
			float cropY = Float.valueOf(String.valueOf(dic.get("cropY")));
			float cropW = Float.valueOf(String.valueOf(dic.get("cropW")));
			float cropH = Float.valueOf(String.valueOf(dic.get("cropH")));
			this.cropRect = new Rect((int)(cropX * xrate), (int)(cropY * yrate), 
					(int)((cropX + cropW) * xrate), (int) ((cropY + cropH) * yrate));
			
			Rect adjustImgRect = CustomCardContext.getInstance().getStandardCrop();
			
			// The four checks slide cropRect back inside the standard crop without resizing it,
			// and shift offset by the same amount so the image stays aligned with the crop. Each
			// check uses the overshoot before it assigns the clamped edge, because assigning the
			// edge first would make the overshoot zero. Example: standard right 900 and crop
			// 300..950 give 250..900, and offset.x drops by 50.
			if(this.cropRect.right > adjustImgRect.right){
				this.cropRect.left = this.cropRect.left - (this.cropRect.right - adjustImgRect.right);
				this.offset = new Point(this.offset.x - (this.cropRect.right - adjustImgRect.right), this.offset.y);
				this.cropRect.right = adjustImgRect.right;
			}
			// Right is checked before left and top before bottom, so a crop wider than the
			// standard crop ends up past the right edge and a taller one past the top edge.
			if(this.cropRect.top < adjustImgRect.top){
				this.cropRect.bottom = this.cropRect.bottom + (adjustImgRect.top - this.cropRect.top);
				this.offset = new Point(this.offset.x, this.offset.y + (adjustImgRect.top - this.cropRect.top));
				this.cropRect.top = adjustImgRect.top;
			}
			if(this.cropRect.left < adjustImgRect.left){
				this.cropRect.right = this.cropRect.right + (adjustImgRect.left - this.cropRect.left);
				this.offset = new Point(this.offset.x + (adjustImgRect.left - this.cropRect.left), this.offset.y);
				this.cropRect.left = adjustImgRect.left;
			}
			if(this.cropRect.bottom > adjustImgRect.bottom){
				this.cropRect.top = this.cropRect.top - (this.cropRect.bottom - adjustImgRect.bottom);
				this.offset = new Point(this.offset.x, this.offset.y - (this.cropRect.bottom - adjustImgRect.bottom));
				this.cropRect.bottom = adjustImgRect.bottom;
			}	
			
			Utils.logger("debug", TAG, "parse", "cropRect ===> " + this.cropRect);
			Utils.logger("debug", TAG, "parse", "scale ===> " + this.scale);
			Utils.logger("debug", TAG, "parse", "rotate ===> " + this.rotate);
			Utils.logger("debug", TAG, "parse", "offset ===> " + this.offset);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Emits every key that the platform-2 path of parse requires, so the result can be parsed
	 * again. offset and cropRect must already be set, and the singleton must hold an interest
	 * bitmap, or a NullPointerException is thrown.
	 */
	public HashMap<String, Object> format(){
		HashMap<String, Object> dic = new HashMap<String, Object>();
		
		dic.put("offsetX", offset.x);
		dic.put("offsetY", offset.y);
		dic.put("scale", scale);
		dic.put("rotate", rotate);
		dic.put("cropX", cropRect.left);
		dic.put("cropY", cropRect.top);
		dic.put("cropW", cropRect.width());
		dic.put("cropH", cropRect.height());
		// These three values describe this device's display, so a receiver can rescale the values
		// above.
		dic.put("density", Utils.getDisplayDensity());
		dic.put("widthPixels", Utils.getDisplayWidth());
		dic.put("heightPixels", Utils.getDisplayHeight());
		dic.put("platform", 2);
		dic.put("imageWidth", CustomCardContext.getInstance().getInterestBitmap().getWidth());
		dic.put("imageHeight", CustomCardContext.getInstance().getInterestBitmap().getHeight());
		
		return dic;
	}

}
