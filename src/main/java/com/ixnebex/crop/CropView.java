package com.ixnebex.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnebex.common.CustomCardContext;

/**
 * The crop screen's view: the image the user moves, scales and rotates behind the crop frame, and
 * over it the crop window, shown while a new crop rectangle is chosen.
 */
public class CropView extends FrameLayout implements CropOverlayViewListener {

    public CropImageView mImageView;
    private CropOverlayView mOverlayView;
    private CropViewListener mListener;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropImageView(context, null);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlayView = new CropOverlayView(context);
        mOverlayView.setCropOverlayViewListener(this);
        mOverlayView.setVisibility(View.GONE);
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setSourceImage(bitmap);
    }

    public void setCropViewListener(CropViewListener listener) {
        mListener = listener;
    }

    /**
     * The crop rectangle on screen.
     */
    public Rect getImageViewCroppedRect() {
        return new Rect(CustomCardContext.getInstance().getCropRect());
    }

    /**
     * The part of the image under rect, as the image is placed now.
     */
    public Bitmap getImageViewCroppedImage(Rect rect) {
        return mImageView.generateBimtmapWithMatrix(rect);
    }

    /**
     * Bounds the crop window by the part of the standard frame the image covers, and places it on
     * the current crop rectangle.
     */
    public void setOverlayViewBitmapRect() {
        Rect bounds = new Rect(CustomCardContext.getInstance().getStandardCrop());
        RectF image = mImageView.getBaseRect();
        if (image != null) {
            bounds.intersect((int) Math.ceil(image.left), (int) Math.ceil(image.top), (int) image.right, (int) image.bottom);
        }
        Rect window = new Rect(CustomCardContext.getInstance().getCropRect());
        if (!window.intersect(bounds)) {
            window.set(bounds);
        }
        mOverlayView.setBitmapRect(bounds, window);
    }

    public void setOverlayVisible(boolean visible) {
        mOverlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mImageView.drawline = !visible;
        mImageView.invalidate();
    }

    public void rotateImage(float angle) {
        mImageView.rotateImage(angle);
    }

    /**
     * The crop window's rectangle.
     */
    public Rect getCropViewRect() {
        return mImageView.getCroppedRect();
    }

    /**
     * Takes the confirmed crop rectangle as the image's anchor and scale range.
     */
    public void resetImageScale() {
        mImageView.cropRect = CustomCardContext.getInstance().getCropRect();
        mImageView.resetMid();
        mImageView.resetScaleRange();
        mImageView.invalidate();
    }

    @Override
    public void onCropRectStartMove(CropOverlayView.MoveZone compassPoint) {
        if (mListener != null) {
            mListener.onCropRectStartMove();
        }
    }

    @Override
    public void onCropRectMoving(CropOverlayView.MoveZone compassPoint) {
        if (mListener != null) {
            mListener.onCropRectMoving();
        }
    }

    @Override
    public void onCropRectStopMove(CropOverlayView.MoveZone compassPoint) {
        if (mListener != null) {
            mListener.onCropRectStopMove();
        }
    }
}
