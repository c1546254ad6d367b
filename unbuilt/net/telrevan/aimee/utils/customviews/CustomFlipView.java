/*
 * Image view that can mirror its drawable horizontally, vertically or both: onDraw picks a pivot
 * from the offset type and the offsets, scales the canvas by -1 on the chosen axes around it, and
 * then lets ImageView draw onto the mirrored canvas. Changes made through the setters show up on
 * the next draw.
 */
package net.telrevan.aimee.utils.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomFlipView extends ImageView {
    /**
     * Pivot offsets in pixels; both start at 0 and no setter in this class changes them.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private FLIP_TYPE flipType = FLIP_TYPE.FLIP_NO;
    private OffsetType offsetType = OffsetType.CENTER;

    public enum FLIP_TYPE {
        /**
         * No flip.
         */
        FLIP_NO,

        /**
         * Horizontally flipped.
         */
        FLIP_X,

        /**
         * Vertically flipped.
         */
        FLIP_Y,

        /**
         * Horizontally and vertically flipped.
         */
        FLIP_XY

    }

    public enum OffsetType {
        CENTER,
        LEFT_TOP
    }

    public CustomFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCropToPadding(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int xPos = 0;
        int yPos = 0;
        // CENTER puts the pivot at the view centre plus the offsets, e.g. (100,50) for a 200x100
        // view with zero offsets; LEFT_TOP uses the offsets alone.
        switch (this.offsetType) {
            case LEFT_TOP:
                xPos = offsetX;
                yPos = offsetY;
                break;
            case CENTER:
                xPos = offsetX + this.getWidth() / 2;
                yPos = offsetY + this.getHeight() / 2;
            default:
                break;
        }

        switch (flipType) {
            case FLIP_X:
                canvas.scale(-1, 1, xPos, yPos);
                break;
            case FLIP_Y:
                canvas.scale(1, -1, xPos, yPos);
                break;
            case FLIP_XY:
                canvas.scale(-1, -1, xPos, yPos);
                break;
            case FLIP_NO:
                break;

        }

        super.onDraw(canvas);
    }

    public void setFlipType(FLIP_TYPE flipType) {
        this.flipType = flipType;
    }

    public void setOffsetType(OffsetType offsetType) {
        this.offsetType = offsetType;
    }
}
