/*
 * Draws the crop window over the image and moves or resizes it by touch: a down picks the part of
 * the window under the finger, each move shifts that part by the finger's step and clamps it, and
 * up or cancel ends the drag. The window's coordinates live in the static Edge constants, so every
 * overlay instance and any other code reading Edge share them. setBitmapRect must be called before
 * a drag; until then the bounds are an empty rect at the origin.
 */
package com.ixnebex.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ixnebex.common.Utils;
import com.ixnebex.crop.cropwindow.edge.Edge;

/**
 * The crop window the user drags over the image: by an edge, by a corner, or whole from inside.
 * The window stays inside its bitmap rect and keeps a minimum size; its edges live in Edge.
 */
public class CropOverlayView extends View {

    /**
     * The part of the window a drag moves.
     */
    public enum MoveZone {
        LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER
    }

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final float mHandleRadius;
    private final float mMinSize;
    private Rect mBitmapRect = new Rect();
    private CropOverlayViewListener mListener;
    private MoveZone mZone;
    private float mLastX, mLastY;

    public CropOverlayView(Context context) {
        super(context);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Utils.dip2px(context, 2));
        // Alpha 153 of 255 shades the area outside the window at about 60% black.
        mShadePaint.setColor(Color.argb(153, 0, 0, 0));
        // A touch within this distance of an edge grabs that edge; it also widens the window's
        // touch area on every side.
        mHandleRadius = Utils.dip2px(context, 24);
        // The window can't be resized below this width or height.
        mMinSize = Utils.dip2px(context, 40);
    }

    public void setCropOverlayViewListener(CropOverlayViewListener listener) {
        mListener = listener;
    }

    /**
     * Bounds the window by bitmapRect and places it on window.
     */
    public void setBitmapRect(Rect bitmapRect, Rect window) {
        // The window is placed exactly as given, with no clamping to the bounds; CropView
        // intersects it with them first.
        mBitmapRect = new Rect(bitmapRect);
        Edge.LEFT.setCoordinate(window.left);
        Edge.TOP.setCoordinate(window.top);
        Edge.RIGHT.setCoordinate(window.right);
        Edge.BOTTOM.setCoordinate(window.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();
        // The top and bottom shade bands span the full bounds width, while the left and right
        // bands run only between the window's top and bottom, so no area is shaded twice.
        canvas.drawRect(mBitmapRect.left, mBitmapRect.top, mBitmapRect.right, top, mShadePaint);
        canvas.drawRect(mBitmapRect.left, bottom, mBitmapRect.right, mBitmapRect.bottom, mShadePaint);
        canvas.drawRect(mBitmapRect.left, top, left, bottom, mShadePaint);
        canvas.drawRect(right, top, mBitmapRect.right, bottom, mShadePaint);
        canvas.drawRect(left, top, right, bottom, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mZone = zoneAt(event.getX(), event.getY());
                // Returning false on a down outside the window declines the gesture, so its later
                // move and up events are not delivered here.
                if (mZone == null) {
                    return false;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onCropRectStartMove(mZone);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mZone != null) {
                    // The step is measured from the previous event, not from the down point; once
                    // clamping stops an edge, the finger's further travel past it is lost rather
                    // than stored.
                    move(mZone, event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                    if (mListener != null) {
                        mListener.onCropRectMoving(mZone);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZone != null && mListener != null) {
                    mListener.onCropRectStopMove(mZone);
                }
                mZone = null;
                return true;
            default:
                return true;
        }
    }

    private MoveZone zoneAt(float x, float y) {
        boolean nearLeft = Math.abs(x - Edge.LEFT.getCoordinate()) < mHandleRadius;
        boolean nearRight = Math.abs(x - Edge.RIGHT.getCoordinate()) < mHandleRadius;
        boolean nearTop = Math.abs(y - Edge.TOP.getCoordinate()) < mHandleRadius;
        boolean nearBottom = Math.abs(y - Edge.BOTTOM.getCoordinate()) < mHandleRadius;
        boolean withinX = x > Edge.LEFT.getCoordinate() - mHandleRadius && x < Edge.RIGHT.getCoordinate() + mHandleRadius;
        boolean withinY = y > Edge.TOP.getCoordinate() - mHandleRadius && y < Edge.BOTTOM.getCoordinate() + mHandleRadius;
        if (!withinX || !withinY) {
            return null;
        }
        // Corners are tested before sides, so a touch near both the top and left edges grabs
        // TOP_LEFT. In a window narrower than two handle radii a touch can be near both sides, and
        // left and top then win by this order.
        if (nearTop && nearLeft) return MoveZone.TOP_LEFT;
        if (nearTop && nearRight) return MoveZone.TOP_RIGHT;
        if (nearBottom && nearLeft) return MoveZone.BOTTOM_LEFT;
        if (nearBottom && nearRight) return MoveZone.BOTTOM_RIGHT;
        if (nearLeft) return MoveZone.LEFT;
        if (nearRight) return MoveZone.RIGHT;
        if (nearTop) return MoveZone.TOP;
        if (nearBottom) return MoveZone.BOTTOM;
        return MoveZone.CENTER;
    }

    private void move(MoveZone zone, float dx, float dy) {
        if (zone == MoveZone.CENTER) {
            // A whole-window move is clamped so the window stays inside the bounds and keeps its
            // size: with bounds 0..1000 and the window at 100..300, dx of -150 becomes max(-100,
            // min(-150, 700)) = -100, leaving left at 0.
            dx = Math.max(mBitmapRect.left - Edge.LEFT.getCoordinate(), Math.min(dx, mBitmapRect.right - Edge.RIGHT.getCoordinate()));
            dy = Math.max(mBitmapRect.top - Edge.TOP.getCoordinate(), Math.min(dy, mBitmapRect.bottom - Edge.BOTTOM.getCoordinate()));
            for (Edge edge : Edge.values()) {
                edge.setCoordinate(edge.getCoordinate() + (edge == Edge.LEFT || edge == Edge.RIGHT ? dx : dy));
            }
            return;
        }
        // Each grabbed edge is clamped between its bound and mMinSize from the opposite edge, and
        // a corner moves its two edges through two of these blocks. With right at 300, mMinSize 60
        // and left at 200, dx of +80 sets left to min(280, 240) = 240.
        if (zone == MoveZone.LEFT || zone == MoveZone.TOP_LEFT || zone == MoveZone.BOTTOM_LEFT) {
            Edge.LEFT.setCoordinate(Math.max(mBitmapRect.left, Math.min(Edge.LEFT.getCoordinate() + dx, Edge.RIGHT.getCoordinate() - mMinSize)));
        }
        if (zone == MoveZone.RIGHT || zone == MoveZone.TOP_RIGHT || zone == MoveZone.BOTTOM_RIGHT) {
            Edge.RIGHT.setCoordinate(Math.min(mBitmapRect.right, Math.max(Edge.RIGHT.getCoordinate() + dx, Edge.LEFT.getCoordinate() + mMinSize)));
        }
        if (zone == MoveZone.TOP || zone == MoveZone.TOP_LEFT || zone == MoveZone.TOP_RIGHT) {
            Edge.TOP.setCoordinate(Math.max(mBitmapRect.top, Math.min(Edge.TOP.getCoordinate() + dy, Edge.BOTTOM.getCoordinate() - mMinSize)));
        }
        if (zone == MoveZone.BOTTOM || zone == MoveZone.BOTTOM_LEFT || zone == MoveZone.BOTTOM_RIGHT) {
            Edge.BOTTOM.setCoordinate(Math.min(mBitmapRect.bottom, Math.max(Edge.BOTTOM.getCoordinate() + dy, Edge.TOP.getCoordinate() + mMinSize)));
        }
    }
}
