/*
 * ImageView that mirrors its drawing horizontally, vertically or both. onDraw first picks a pivot,
 * either the view centre or the top-left corner, each shifted by offsetX and offsetY. It then
 * scales the canvas by -1 on the chosen axes about that pivot and lets ImageView draw. The setters
 * only store the value and do not invalidate, so a change shows on the next redraw.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可按水平或垂直方向翻转显示的ImageView
 */

public class CustomFlipView extends ImageView{

    public enum OffsetType{
        //居中
        CENTER,
        //左上角
        LEFT_TOP,
    }
    /**
     * 位移的X
     */
    private int offsetX = 0;

    /**
     * 位移的y
     */
    private int offsetY = 0;

    private FLIP_TYPE flipType = FLIP_TYPE.FLIP_NO;
    private OffsetType offsetType = OffsetType.CENTER;

    public CustomFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clips the drawn image to the padded area so the flipped content stays inside the
        // padding.
        setCropToPadding(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int x = 0;
        int y = 0;

        switch (offsetType){
            case CENTER:
                x = getWidth() / 2 + offsetX;
                y = getHeight() / 2 + offsetY;
                break;
                // With LEFT_TOP and zero offsets, FLIP_X mirrors about x = 0 and pushes the image
                // to negative x. A 200 px wide view would need offsetX 100 to match CENTER.
                case LEFT_TOP:
                x = offsetX;
                y = offsetY;
                break;
        }

        switch (flipType){
            case FLIP_X:
                //水平翻转
                canvas.scale(-1f, 1f , x, y);
                break;
            case FLIP_Y:
                //垂直翻转
                canvas.scale(1f, -1f , x, y);
                break;
            case FLIP_XY:
                //水平和垂直都翻转
                canvas.scale(-1f, -1f , x, y);
                break;
            case FLIP_NO:
            default:
                break;
        }
        super.onDraw(canvas);
    }
    public void setFlipType(FLIP_TYPE _flipType){
        flipType = _flipType;
    }
    public void setOffsetType(OffsetType _offsetType){
        offsetType = _offsetType;
    }

    public enum FLIP_TYPE{
        FLIP_NO,
        FLIP_X,
        FLIP_Y,
        FLIP_XY,
    }
}
