/*
 * Draws the camera overlay over the shared standard crop rectangle from CustomCardContext: white
 * bracket marks at its four corners and, when enabled, a level indicator at its centre. The
 * indicator uses the shared x and y level offsets. It is hidden once either offset reaches 30
 * pixels, and it turns green when both offsets are zero. Nothing is drawn until the crop rectangle
 * has been set.
 */
package com.ixnebex.takepicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixnebex.common.CustomCardContext;
import com.ixnebex.common.Utils;

import org.appcelerator.titanium.TiApplication;

public final class CaptureOverlayView extends View {

		private static final String TAG = CaptureOverlayView.class.getSimpleName();
		public boolean showGrid = true;
		public boolean borderTranslucent = false;
		private static float density;
		private final Paint paint;
		private boolean isDraw;

		public CaptureOverlayView(final Context context, final AttributeSet attrs) {
				super(context, attrs);
				// For converting dip dimensions to pixels
				density = context.getResources().getDisplayMetrics().density;
				
				// For drawing
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setAntiAlias(true);
		}

		public boolean isDraw() {
			return this.isDraw;
		}

		/**
		 * Invalidating forces onDraw to run again, so turning the indicator on or off shows at
		 * once.
		 */
		public void setDraw( boolean isDraw) {
			this.isDraw = isDraw;
			this.invalidate();
		}
		@Override
		public void onDraw(final Canvas canvas) {
			// Get container size and box left/top/bottom coordinates
	        Rect frame = CustomCardContext.getInstance().getStandardCrop();
			Context c = TiApplication.getInstance().getApplicationContext();
	        int containerWidth = canvas.getWidth();
	        int containerHeight = canvas.getHeight();
	        // With no crop rectangle set yet, the view draws nothing.
	        if (frame != null) {
	            float left = frame.left;
	            float top = frame.top;
	            float right = frame.right;
	            float bottom = frame.bottom;

				paint.setColor(Color.WHITE);
				// The 3 dip inset is about half the 7 dip stroke, so each thick bracket line lies
				// inside the frame edge.
				paint.setStrokeWidth(Utils.dip2px(c, 7)); //7是边角的宽度 像素 密度
		        float mCornerOffset = Utils.dip2px(c, 3);
		        float mCornerLength = Utils.dip2px(c, 21);

		            // Each corner gets two 21 dip strokes: for the top-left corner, one runs down
		            // from (left+3dip, top) and one runs right from (left, top+3dip).
		            canvas.drawLine(left + mCornerOffset, top, left + mCornerOffset, top + mCornerLength, paint);
		            canvas.drawLine(left, top+mCornerOffset, left+mCornerLength, top + mCornerOffset, paint);

		            canvas.drawLine(right-mCornerOffset, top, right-mCornerOffset, top+mCornerLength, paint);
		            canvas.drawLine(right, top+mCornerOffset, right-mCornerLength, top+mCornerOffset, paint);

		            canvas.drawLine(left+mCornerOffset, bottom, left+mCornerOffset, bottom-mCornerLength, paint);
		            canvas.drawLine(left, bottom-mCornerOffset, left+mCornerLength, bottom-mCornerOffset, paint);

		            canvas.drawLine(right-mCornerOffset, bottom, right-mCornerOffset, bottom-mCornerLength, paint);
		            canvas.drawLine(right, bottom-mCornerOffset, right-mCornerLength, bottom-mCornerOffset, paint);

				int box_size = 50;
				int box_stroke_size = 4;
				int xoffset = CustomCardContext.getInstance().getxLevel();
				int yoffset = CustomCardContext.getInstance().getyLevel();
				int circle_radius = 70;
				// The indicator is drawn only while enabled and while both offsets stay under 30
				// pixels (box_size minus 20).
				if ( isDraw && Math.abs(xoffset) < box_size -20 && Math.abs(yoffset) < box_size -20) {
					if (Math.abs(xoffset) < 1){
						xoffset = 0;
					}
					if (Math.abs(yoffset) < 1){
						yoffset = 0;
					}
					if (yoffset == 0 && xoffset == 0) {
						paint.setColor(Color.argb(0xFF, 0x00, 0xF7, 0x2B));
					}
					else {
						paint.setColor(Color.WHITE);
					}
					paint.setStrokeWidth(Utils.dip2px(c, box_stroke_size));

					// A fixed 100-pixel cross marks the frame centre as the level target.
					canvas.drawLine(frame.centerX()-box_size,frame.centerY(),
							frame.centerX()+box_size,frame.centerY(), paint);
					canvas.drawLine(frame.centerX(),frame.centerY()-box_size,
							frame.centerX(),frame.centerY()+box_size, paint);
					if (yoffset == 0 && xoffset == 0) {
						paint.setColor(Color.argb(0xFF, 0x00, 0xF7, 0x2B));
					}
					else {
						paint.setColor(Color.argb(0xFF,0xFF, 0x93, 0x24));
					}
					Paint mCenterDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					mCenterDotPaint.setAntiAlias(true);
					mCenterDotPaint.setColor(Color.argb(0x33, 0x00, 0x00, 0x00));
					// The moving circle and cross are offset horizontally by the y level and
					// vertically by the x level, so a level of (x=5, y=10) draws them 10 px right
					// of and 5 px below the centre.
					canvas.drawCircle(frame.centerX() + yoffset, frame.centerY() + xoffset, circle_radius, mCenterDotPaint);

					canvas.drawLine(frame.centerX() + yoffset - 25,
									frame.centerY() + xoffset,
									frame.centerX() + yoffset + 25,
									frame.centerY() + xoffset ,paint);
					canvas.drawLine(frame.centerX() + yoffset,
									frame.centerY()+ xoffset - 25,
									frame.centerX() + yoffset,
									frame.centerY()+ xoffset + 25,paint);

					// The draw filter is set after drawing, so it affects only later drawing on
					// this canvas.
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				}
		  }
		}
	

}
