package com.ralmebex.cropcircleimage;

/**
 * The outcome of checking one zoom step: blocked when the picture would no longer cover the crop
 * circle, else the nudge (dx, dy) that keeps it covered.
 */
class ZoomAdjustment {
    final CropCircleImageView view;
    boolean blocked;
    float dx;
    float dy;

    ZoomAdjustment(CropCircleImageView view) {
        this.view = view;
    }
}
