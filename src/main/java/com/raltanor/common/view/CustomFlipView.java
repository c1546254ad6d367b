/*
 * Draws an ImageView mirrored horizontally, vertically or both, by scaling the canvas around a
 * pivot before ImageView draws. The pivot is the view's centre plus the offsets, or the offsets
 * alone when measured from the top-left corner.
 */
package com.raltanor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 翻转dome
 */
public class CustomFlipView extends ImageView {

    private int offsetX = 0;
    private int offsetY = 0;

    private FLIP_TYPE flipType = FLIP_TYPE.FLIP_NO;
    private OffsetType offsetType = OffsetType.CENTER;

    public enum FLIP_TYPE {
        FLIP_NO, FLIP_X, FLIP_Y, FLIP_XY;
    }

    public enum OffsetType {
        CENTER, LEFT_TOP
    }

    public CustomFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clips the drawable to the padding area, so a flipped image stays inside the padding.
        this.setCropToPadding(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int px = 0, py = 0;
        // Example: in CENTER mode with width 200, height 100 and zero offsets, the pivot is (100,
        // 50).
        switch (offsetType) {
            case CENTER:
                px = this.getWidth() / 2 + offsetX;
                py = this.getHeight() / 2 + offsetY;
                break;
            case LEFT_TOP:
                px = offsetX;
                py = offsetY;
                break;
        }
        switch (flipType) {
            case FLIP_NO:
                break;
            case FLIP_X:
                // Scaling by -1 about px mirrors each x to 2*px - x; with px 100, x 0 lands at
                // 200.
                canvas.scale(-1, 1, px, py);
                break;
            case FLIP_Y:
                canvas.scale(1, -1, px, py);
                break;
            case FLIP_XY:
                canvas.scale(-1, -1, px, py);
                break;
        }
        super.onDraw(canvas);
    }

    /**
     * Neither setter invalidates the view, so a new setting shows only on the next redraw.
     */
    public void setFlipType(FLIP_TYPE flipType) {
        this.flipType = flipType;
    }

    public void setOffsetType(OffsetType offsetType) {
        this.offsetType = offsetType;
    }
}
