/*
 * Draws the image as a circle: setup turns the current image into a BitmapShader whose matrix
 * scales and centres it inside a rectangle inset by the border width. onDraw paints an optional
 * border ring, or a rotating loading ring in its place, then the shaded circle and a translucent
 * overlay while pressed. Each image setter, size change or border change reruns setup. While
 * loading is shown, a Timer advances the ring's angle and posts to a Handler, which calls
 * invalidate on the thread that created the view.
 */
package com.raltanor.headportrait.set.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带描边的圆形ImageView
 *
 */
public abstract class CircleImageView extends ImageView {
    /**
     * Static, so setScaleType changes the scale type for every instance, not only the one it is
     * called on.
     */
    private static ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Used for ColorDrawable, which has no intrinsic size; a 2x2 bitmap of the colour is enough
     * for the clamped shader to fill the circle.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mBgPaint = new Paint();

    //图片边框颜色
    private int mBorderColor = DEFAULT_BORDER_COLOR;
    /**
     * Border colour used while not checked; it starts at light gray and is not changed by any
     * setter here.
     */
    private int mBorderColorUncheck = DEFAULT_BORDER_COLOR;
    //边框的大小
    protected int mBorderWidth = DEFAULT_BORDER_WIDTH;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth;
    private int mBitmapHeight;

    private float mDrawableRadius;
    private float mBorderRadius;

    /**
     * mReady becomes true only in init, after the constructor body; until then setup only records
     * mSetupPending, because ImageView's constructor may call the image setters before this
     * class's field initialisers have run.
     */
    private boolean mReady;
    private boolean mSetupPending;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.LTGRAY;     //灰色

    private int mLoadingStartColor;
    /**
     * 0 is fully transparent, so the sweep gradient fades from the start colour to nothing around
     * the ring.
     */
    private int mLoadingEndColor = 0;

    private boolean mShowLoading = false;
    private Paint loadingPaint = new Paint();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    private boolean checked = false;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        this.mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
        this.mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color_pre, DEFAULT_BORDER_COLOR);
        this.checked = a.getBoolean(R.styleable.CircleImageView_civ_ischecked, false);
        // The loading ring starts in the border colour; with the one-argument constructor the
        // start colour stays 0.
        this.mLoadingStartColor = mBorderColor;

        a.recycle();

        init();
    }

    /**
     * 将Drawable转换成Bitmap
     *
     * @param drawable 传入Drawable对象
     * @return
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap = null;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    private void init() {
        super.setScaleType(SCALE_TYPE);
        mReady = true;

        // Runs a setup that was asked for before the view was ready.
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    /**
     * 更新着色器matrix
     */
    private void updateShaderMatrix() {
        this.mShaderMatrix.set(null);
        float scale = 0.0F;
        float dx = 0.0F;
        float dy = 0.0F;

        // Compares aspect ratios without dividing; for example, a 200x100 bitmap in a 100x100
        // rectangle is wider, so CENTER_CROP gives scale 1 and dx -50, cutting the sides, while
        // CENTER_INSIDE gives scale 0.5 and dy 25, leaving bands above and below.
        if (this.mBitmapWidth * this.mDrawableRect.height() > this.mDrawableRect.width()
                * this.mBitmapHeight) {
            if (SCALE_TYPE == ScaleType.CENTER_CROP) {
                scale = this.mDrawableRect.height() / this.mBitmapHeight;
                dx = (this.mDrawableRect.width() - this.mBitmapWidth * scale) * 0.5F;
            } else {
                scale = this.mDrawableRect.width() / this.mBitmapWidth;
                dy = (this.mDrawableRect.height() - this.mBitmapHeight * scale) * 0.5F;
            }
        } else {
            if (SCALE_TYPE == ScaleType.CENTER_CROP) {
                scale = this.mDrawableRect.width() / this.mBitmapWidth;
                dy = (this.mDrawableRect.height() - this.mBitmapHeight * scale) * 0.5F;
            } else {
                scale = this.mDrawableRect.height() / this.mBitmapHeight;
                dx = (this.mDrawableRect.width() - this.mBitmapWidth * scale) * 0.5F;
            }
        }
        this.mShaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and shifted by the border width, because the
        // drawable rectangle starts at (mBorderWidth, mBorderWidth) rather than at the origin.
        this.mShaderMatrix.postTranslate((int) (dx + 0.5F) + mBorderWidth, (int) (dy + 0.5F) + mBorderWidth);
        this.mBitmapShader.setLocalMatrix(this.mShaderMatrix);
    }

    /**
     * 获取边框的颜色
     *
     * @return BorderColor
     */
    public int getBorderColor() {
        return this.mBorderColor;
    }

    /**
     * 获取边框的宽度
     *
     * @return BorderWidth
     */
    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * 获取图片缩放的方式
     */
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    /**
     * 判断是否已经选中
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Angle of the loading ring in degrees, kept in 0..345 by the timer task.
     */
    int currectRotato;

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowLoading) {
            canvas.save();
            canvas.rotate(currectRotato, getWidth() / 2, getHeight() / 2);
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.mBorderRadius, loadingPaint);
            canvas.restore();
        }
        // The loading ring takes the border's place, so the border is drawn only when loading is
        // off.
        if (this.mBorderWidth != 0 && !mShowLoading) {

            // The colour is set on every draw from checked, which overrides whatever
            // setBorderColor put on the paint.
            mBorderPaint.setColor(checked ? mBorderColor : mBorderColorUncheck);
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.mBorderRadius, this.mBorderPaint);
        }
        if (getDrawable() == null) {
            return;
        }
        // The radius is reduced by 2 pixels so the image stays inside the ring's inner edge; for
        // example, a 100x100 view with border 4 gives a drawable radius of 46 and an image circle
        // of 44.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.mDrawableRadius - 2, this.mBitmapPaint);
        if (isPressed()) {
            // When pressed, the translucent black fill from mBgPaint darkens the image.
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.mDrawableRadius - 2, this.mBgPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii, rectangles and the gradient centre all depend on the size, so they are rebuilt
        // here.
        setup();
    }

    /**
     * 设置消息处理 进行UI的刷新
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper of the thread that created the view, so the timer thread never
            // calls invalidate directly.
            invalidate();
        };
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        // Redraws after each touch so that the pressed overlay appears and disappears with the
        // press state.
        invalidate();
        return flag;
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and it is not passed on to ImageView; true throws.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.mBorderColor) {
            return;
        }

        this.mBorderColor = borderColor;

        // The new colour shows only while checked, since onDraw picks the unchecked colour
        // otherwise.
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * 设置边框的宽度
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.mBorderWidth) {
            return;
        }

        this.mBorderWidth = borderWidth;
        // The border width affects both radii and the image inset, so a full setup is needed
        // rather than a plain redraw.
        setup();
    }

    /**
     * 设置选中
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mBitmap = bitmap;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = getBitmapFromDrawable(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
            // Only these two types are handled by updateShaderMatrix; any other throws before
            // anything changes.
            SCALE_TYPE = scaleType;
        } else {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
        setup();
        invalidate();
    }

    /**
     * 进行初始化设置
     */
    protected void setup() {
        // Before init, the request is only recorded; init runs it later.
        if (!this.mReady) {
            this.mSetupPending = true;
            return;
        }

        //边框属性
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setColor(this.mBorderColor);
        this.mBorderPaint.setStrokeWidth(this.mBorderWidth);

        //边框矩阵与半径
        this.mBorderRect.set(0.0F, 0.0F, getWidth(), getHeight());
        // The stroke is centred on the radius, so half the width is taken off each side; for
        // example, a 100x100 view with border 4 gives radius 48, and the stroke covers 46 to 50.
        this.mBorderRadius = Math.min((this.mBorderRect.height() - this.mBorderWidth) / 2.0F, (this.mBorderRect.width() - this.mBorderWidth) / 2.0F);

        //背景属性
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#1F000000"));

        //加载圈属性
        int[] colors = new int[] { mLoadingStartColor, mLoadingEndColor };
        loadingPaint.setStyle(Paint.Style.STROKE);
        loadingPaint.setAntiAlias(true);
        // The gradient is centred on the view, and onDraw rotates the canvas, so the fading ring
        // appears to spin.
        loadingPaint.setShader(new SweepGradient(getWidth() / 2, getHeight() / 2, colors, null));
        loadingPaint.setStrokeWidth(mBorderWidth);
        if (this.mBitmap == null) {
            // Without a bitmap, the paints above are ready but no shader or image geometry is
            // computed.
            return;
        }

        //着色器属性
        this.mBitmapShader = new BitmapShader(this.mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.mBitmapPaint.setAntiAlias(true);
        this.mBitmapPaint.setShader(this.mBitmapShader);
        this.mBitmapHeight = this.mBitmap.getHeight();
        this.mBitmapWidth = this.mBitmap.getWidth();

        // Insets the rectangle by the border width on every side; for example, a 100x100 view with
        // border 4 gives a rectangle from 4 to 96, 92 wide.
        this.mDrawableRect.set(mBorderWidth, mBorderWidth, this.mBorderRect.width() - mBorderWidth, this.mBorderRect.height() - mBorderWidth);
        this.mDrawableRadius = Math.min(this.mDrawableRect.height() / 2.0F, this.mDrawableRect.width() / 2.0F);

        updateShaderMatrix();
        invalidate();
    }

    Timer timer;
    TimerTask timerTask;

    /**
     * 设置是否显示加载圈
     *
     * @param showLoading
     */
    public void showLoading(boolean showLoading) {
        this.mShowLoading = showLoading;

        // Any running timer is cancelled first, so repeated calls never leave two timers spinning
        // the ring.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        if (showLoading) {
            timer = new Timer(true);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Adds 15 degrees every 100 ms, so one full turn takes 24 ticks, or 2.4
                    // seconds.
                    currectRotato = (currectRotato + 15) % 360;
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask, 100, 100);
        }

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShowLoading) {
            // Detaching cancels the timer but keeps mShowLoading, so the spinning restarts here
            // when the view returns.
            showLoading(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

}
