/*
 * Callbacks for when a crop-rectangle move starts, continues and stops, with its zone.
 */
package com.ixnebex.crop;

public interface CropOverlayViewListener {

    void onCropRectStartMove(CropOverlayView.MoveZone compassPoint);
    void onCropRectStopMove(CropOverlayView.MoveZone compassPoint);
    void onCropRectMoving(CropOverlayView.MoveZone compassPoint);
}
