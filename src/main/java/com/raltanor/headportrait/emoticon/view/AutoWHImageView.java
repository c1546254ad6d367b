/*
 * Sizes an ImageView to a fixed width-to-height ratio read from XML attributes, so the image box
 * keeps its shape whatever space the parent offers. The constructor reads the two ratio integers
 * once, and onMeasure then scales one side from the other and hands exact specs to ImageView's own
 * measuring.
 */
package com.raltanor.headportrait.emoticon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

public class AutoWHImageView extends ImageView {
    /**
     * Both default to 0, and if either stays 0, onMeasure passes the parent's specs through
     * unchanged.
     */
    int widthRatio, heightRatio;

    public AutoWHImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWHImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoWHImageView, defStyle, 0);
        // index 1: width ratio, index 0: height ratio
        widthRatio = typedArray.getInteger(1, 0);
        heightRatio = typedArray.getInteger(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthRatio != 0 && heightRatio != 0) {
            int width, height;
            // Takes the spec sizes as a first guess so that getMeasuredWidth and getMeasuredHeight
            // below have values to scale from.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // An exact width wins: with ratios 16:9 and width 320, height = 9/16*320 = 180. In any
            // other mode the height is kept and the width is scaled, so height 180 gives width
            // 320.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                width = getMeasuredWidth();
                height = (int) (1.0f * heightRatio / widthRatio * width);
            } else {
                height = getMeasuredHeight();
                width = (int) (1.0f * widthRatio / heightRatio * height);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
