/*
 * Adds a filled inner disc beneath CircleImageView's drawing, coloured from the inner_circle_color
 * attribute or from setmCircleInColor. The overridden setup refreshes the fill paint and then
 * calls the parent's setup, so every size or image change that reruns setup also reapplies the
 * colour.
 */
package com.raltanor.headportrait.set.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.raltanor.headportrait.R;

public class CircleImageViewNew extends CircleImageView {

    private int mCircleInColor = DEFAULT_CIRCLEIN_COLOR;         //内圆背景颜色
    private static final int DEFAULT_CIRCLEIN_COLOR = 0;

    Paint mCircleBGPaint = new Paint();

    public CircleImageViewNew(Context context) {
        super(context);
    }

    public CircleImageViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        // The colour is read after the parent's constructor has finished, so it reaches
        // mCircleBGPaint only at the next setup, such as the one onSizeChanged runs.
        this.mCircleInColor = a.getColor(R.styleable.CircleImageView_inner_circle_color, DEFAULT_CIRCLEIN_COLOR);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int borderX = getWidth() / 2;
        final int borderY = getHeight() / 2;
        //计算半径，使用getWidth和getHeight哪个小则用哪个
        final int drawnRadius = Math.min(borderX, borderY) - mBorderWidth;

        // The disc is drawn first, so the ring and image from super.onDraw cover it; for example,
        // a 100x80 view with border 4 gives a disc of radius 36 centred at (50, 40).
        canvas.drawCircle(borderX, borderY, drawnRadius, mCircleBGPaint);

        super.onDraw(canvas);
    }

    public void setmCircleInColor(int mCircleInColor) {
        this.mCircleInColor = mCircleInColor;
        // setup is rerun here because only setup copies mCircleInColor into the paint.
        setup();
    }

    @Override
    protected void setup() {
        // 父类构造过程中会先调用setup，此时字段尚未初始化
        if (mCircleBGPaint == null) mCircleBGPaint = new Paint();

        mCircleBGPaint.setStyle(Paint.Style.FILL);
        mCircleBGPaint.setAntiAlias(true);
        mCircleBGPaint.setColor(mCircleInColor);
        super.setup();
    }
}
