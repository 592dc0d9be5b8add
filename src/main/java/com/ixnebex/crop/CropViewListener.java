/*
 * Callbacks for when a crop-rectangle move starts, continues and stops.
 */
package com.ixnebex.crop;

public interface CropViewListener {

    void onCropRectStartMove();
    void onCropRectStopMove();
    void onCropRectMoving();
}
