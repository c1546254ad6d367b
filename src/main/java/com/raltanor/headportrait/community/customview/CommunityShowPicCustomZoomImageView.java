/*
 * Shows a bitmap fitted to the view and lets the user drag it, pinch-zoom it and double-tap-zoom
 * it by editing a Matrix applied through ScaleType.MATRIX. Each touch event sets a gesture mode
 * and snapshots the matrix; later moves rebuild the matrix from that snapshot, and after every
 * event checkView clamps the scale and center() pulls the image back into the view. The fit scale
 * is computed in init, which runs on the first draw after a new bitmap and on every window focus
 * change. When a ViewPager is attached, the view toggles whether the pager may steal touches, so
 * paging works at the image edges or at fit scale. GIF mode ignores touches and uses a scale based
 * on half the screen width.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.raltanor.headportrait.community.imagescan.MyImageView;
import com.raltanor.utils.bases.ScreenConstants;

public class CommunityShowPicCustomZoomImageView extends MyImageView {
    /**
     * Milliseconds between the event time of this ACTION_DOWN and the last recorded one; anything
     * shorter counts as a double tap.
     */
    private final static int DOUBLE_CLICK_TIME_SPACE = 200;            // 双击手势事件时间间隔
    /**
     * Pixel distance between two pointers; below it a pinch is neither started nor updated, which
     * also keeps newDist / oldDist away from tiny divisors.
     */
    private final float ZOOM_MIN_SPACE = 10.0f;  // 缩放手势最小距离
    private ViewPager mViewPager;
    /**
     * Upper bound on MSCALE_X during a pinch; the double-tap animation does not check it.
     */
    private float maxScale = 10.0f;                        // 最大缩放值
    private float minScale = 1.0f;                        // 最小值，用于还原缩放时还原最小值
    private float currentScale = 1.0f;
    private int displayHeight = 1920;            // 显示的高度，在init中从视图高度获取
    private int displayWidth = 1080;                // 显示的宽度，在init中从视图宽度获取
    /**
     * Filled from the bitmap in setImageBitmap; zero until a bitmap is set.
     */
    private int imgWidth;
    private int imgHeight;
    private int mode;                            // 当前手势状态：NONE、DRAG、ZOOM、DOUBLE、DOUBLE_LARGE、DOUBLE_ZOOM
    protected boolean hasMeasured;
    // --------------初始化图片缩放手势需要的参数---------------
    private PointF point0 = new PointF();        // 第一触点
    private PointF pointM = new PointF();        // 缩放中点
    private float oldDist;                        // 缩放手势两点原始距离
    /**
     * Snapshot taken when a gesture starts; moves rebuild from it plus the total offset or ratio,
     * so per-event deltas never accumulate.
     */
    private Matrix savedMatrix;                    // 手势发生前的矩阵
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    private final int DOUBLE = 3;
    private final int DOUBLE_LARGE = 4;
    private final int DOUBLE_ZOOM = 5;
    /**
     * Updated only on taps that are not double taps, so a third quick tap is still timed from the
     * first one.
     */
    long lastClickTime = 0;

    /**
     * The live matrix passed to setImageMatrix; every gesture mutates this single instance.
     */
    private Matrix matrix = new Matrix();

    /**
     * Scratch rectangle reused by center and dragCenter; it is refilled from the image size before
     * each use.
     */
    private RectF rect;

    /**
     * 是否已完成初始化
     */
    private boolean isInit = false;

    public CommunityShowPicCustomZoomImageView(Context context) {
        super(context);
        savedMatrix = new Matrix();
        rect = new RectF(0, 0, imgWidth, imgHeight);
        // Before layout getWidth and getHeight return 0, so these values only become real when
        // init reads them again.
        initWH();
    }

    public void setWH(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void initWH() {
        displayWidth = getWidth();
        displayHeight = getHeight();
    }

    public CommunityShowPicCustomZoomImageView(Context context, int width, int height) {
        super(context);
        savedMatrix = new Matrix();
        rect = new RectF(0, 0, imgWidth, imgHeight);
        initWH();

    }

    public CommunityShowPicCustomZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        savedMatrix = new Matrix();
        rect = new RectF(0, 0, imgWidth, imgHeight);
        initWH();
    }

    public CommunityShowPicCustomZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        savedMatrix = new Matrix();
        rect = new RectF(0, 0, imgWidth, imgHeight);
        initWH();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Fitting waits for the first draw because the view size is known only after layout;
        // setImageBitmap clears isInit so a new bitmap is fitted again.
        if(!isInit){
            isInit = true;
            init();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled when the view leaves the window, then the drawable is cleared so
        // nothing draws the recycled bitmap; the null bitmap leaves imgWidth, imgHeight and isInit
        // as they were.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
            this.setImageBitmap(null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            isInit = false;
            imgWidth = bm.getWidth();
            imgHeight = bm.getHeight();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refits on every focus change, which drops any zoom or drag the user applied.
        init();
    }

    /**
     * Sets the matrix to a pure fit scale and centers it. Example: view 1080x1920, image 540x480
     * gives width ratio 2 and height ratio 4, so scale 2, an image of 1080x960, and center()
     * shifts it down by 960 - 480 = 480.
     */
    public void init() {
        isInit = true;
        mode = NONE;

        displayWidth = getWidth();
        displayHeight = getHeight();

        minScale = getMinScale();
        if (isGif)
            minScale = (float) ScreenConstants.getScreenWidth() / imgWidth / 2;
        matrix.setScale(minScale, minScale);
        // setImageMatrix has no effect on the drawing unless the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);

        center();
        setImageMatrix(matrix);
    }

    private boolean isGif;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isGif)
            return true;
        // ACTION_MASK strips the pointer index bits so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                point0.set(event.getX(), event.getY());
                if ((event.getEventTime() - lastClickTime) < DOUBLE_CLICK_TIME_SPACE) {
                    savedMatrix.set(matrix);
                    mode = DOUBLE;
                    doubleTouch();
                    return true;
                }
                // Dragging only starts above the fit scale; otherwise moves are ignored and the
                // ViewPager can page.
                if (getCurrentScale() > minScale)//已经被放大了
                {
                    savedMatrix.set(matrix);
                    mode = DRAG;
                }
                lastClickTime = event.getEventTime();
                break;

            // A second finger starts a pinch only when the fingers are more than ZOOM_MIN_SPACE
            // apart; their midpoint becomes the zoom pivot.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if (oldDist > ZOOM_MIN_SPACE) {
                    savedMatrix.set(matrix);
                    setMidPoint(event);
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                whenMove(event);
                break;

            // Lifting any finger ends the gesture; moves of the remaining finger are ignored until
            // a fresh ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        // Every event, including ones that changed nothing, ends with clamping, recentering and
        // reapplying the matrix.
        checkView();
        setImageMatrix(matrix);
        return true;
    }

    /**
     * Per axis: an image no larger than the view is centered; a larger one has a gap at its near
     * edge closed first, else a gap at its far edge. Example: displayHeight 1920, mapped height
     * 960, top 0 gives deltaY 960 - 480 - 0 = 480.
     */
    private void center() {
        float deltaX = 0, deltaY = 0;
        // 计算图片在当前矩阵下的显示区域
        rect.set(0, 0, imgWidth, imgHeight);
        matrix.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        if (height <= displayHeight) {
            deltaY = displayHeight / 2 - height / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < displayHeight) {
            deltaY = displayHeight - rect.bottom;
        }

        if (width <= displayWidth) {
            deltaX = displayWidth / 2 - width / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < displayWidth) {
            deltaX = displayWidth - rect.right;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 拖动时，不停调用这个方法
     */
    private void dragCenter() {
        // Runs on the dragged matrix before checkView recenters it, so it sees whether the drag
        // pulled an image edge inside the view; if so the pager is allowed to intercept and can
        // page.
        rect.set(0, 0, imgWidth, imgHeight);
        matrix.mapRect(rect);

        if(mViewPager != null){
            if(rect.left > 0 || rect.right < displayWidth) {
                mViewPager.requestDisallowInterceptTouchEvent(false);
            }
            else {
                mViewPager.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * The smaller of the two ratios makes the whole image fit. Example: 1080/540 = 2 and 1920/480
     * = 4 give 2.
     */
    private float getMinScale() {
        float widthScale = (float) displayWidth / imgWidth;
        float heightScale = (float) displayHeight / imgHeight;

        float scale;
        // 与ScaleType.FIT_CENTER 逻辑一样的处理
        scale = widthScale < heightScale ? widthScale : heightScale;

        return scale;
    }

    // 异步线程双击事件处理
    private class InitTask extends AsyncTask<Boolean, Matrix, Long> {
        /**
         * Written on the worker thread and read in onProgressUpdate on the main thread, hence
         * volatile.
         */
        private volatile boolean restore;

        @Override
        protected Long doInBackground(Boolean... booleans) {
            // Zooming in publishes up to seven steps about 2 ms apart, each scaling by 1.2,
            // roughly 3.58x in total; restoring publishes once and returns.
            int step = 6;
            restore = booleans[0];
            for (int i = 0; i <= step; i++) {
                publishProgress(matrix);
                if (restore) {
                    return null;
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Matrix... values) {
            if (restore) {
                matrix.reset();
                matrix.postScale(minScale, minScale);
                mode = DOUBLE_ZOOM;
            } else {
                // The pivot is the tap point; checkView clamps scale only in ZOOM mode, so this
                // step is only recentered.
                matrix.postScale(1.2f, 1.2f, point0.x, point0.y);
                mode = DOUBLE_LARGE;
            }
            checkView();
            // values[0] is the matrix field itself, as published by doInBackground.
            setImageMatrix(values[0]);

            if(mViewPager != null){
                // The threshold here is a scale of 1, not minScale.
                if(getCurrentScale() > 1.f)
                    mViewPager.requestDisallowInterceptTouchEvent(true);
                else
                    mViewPager.requestDisallowInterceptTouchEvent(false);
            }
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
        }
    }

    /**
     * 双击：已放大时还原到最小缩放，否则逐步放大
     */
    private void doubleTouch() {
        // The flag chooses restore when already zoomed past the fit scale; the pool executor keeps
        // the task from queuing behind serial AsyncTasks.
        new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCurrentScale() > minScale);
    }

    private void whenMove(MotionEvent event) {
        switch (mode) {
            case DRAG:
                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - point0.x, event.getY() - point0.y);
                dragCenter();
                break;

            case ZOOM:
                float newDist = spacing(event);
                if (newDist > ZOOM_MIN_SPACE) {
                    matrix.set(savedMatrix);
                    // Example: saved scale 4 and a pinch ratio of 3 would give 12, at least
                    // maxScale, so the ratio becomes 10 / 4 = 2.5.
                    float scale = (newDist / oldDist);
                    if ((scale * getSavedScale()) >= maxScale) {
                        scale = maxScale / getSavedScale();
                    }
                    matrix.postScale(scale, scale, pointM.x, pointM.y);
                }
                break;
        }
    }

    private float spacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        try {
            // With only one pointer getX(1) throws; x and y stay 0, the result is 0, and callers
            // treat it as under ZOOM_MIN_SPACE.
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 中点
     *
     * @param event
     */
    private void setMidPoint(MotionEvent event) {
        // Called only after spacing exceeded ZOOM_MIN_SPACE, which needs both pointers to exist.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pointM.set(x / 2, y / 2);
    }

    /**
     * 矫正图片位置和大小
     */
    private void checkView() {
        // Below the fit scale the matrix becomes a pure fit scale, and center() then repositions
        // it; above maxScale the pre-gesture matrix is restored.
        currentScale = getCurrentScale();
        if (mode == ZOOM) {
            if (currentScale < minScale) {
                matrix.setScale(minScale, minScale);
            }
            if (currentScale > maxScale) {
                matrix.set(savedMatrix);
            }
        }
        center();
    }

    /**
     * 获得当前的缩放值
     *
     * @return 当前缩放值
     */
    private float getCurrentScale() {
        // MSCALE_X is the uniform scale because only equal x and y scales and translations are
        // applied here.
        float[] value = new float[9];
        matrix.getValues(value);
        return value[Matrix.MSCALE_X];
    }

    /**
     * 获得手势发生前的缩放值
     *
     * @return 手势发生前的缩放值
     */
    private float getSavedScale() {
        float[] value = new float[9];
        savedMatrix.getValues(value);
        return value[Matrix.MSCALE_X];
    }

    /**
     * 设置图片宽高
     *
     * @param Width  图片的宽度
     * @param Height 图片的高度
     */
    private void setImageSize(int Width, int Height) {
        imgWidth = Width;
        imgHeight = Height;
    }

    /**
     * 设置ViewPager
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // With a pager set, drags and double taps decide whether it may intercept touches.
        mViewPager = viewPager;
    }

    /**
     * 设置图片是静态还是动态
     *
     * @param bool
     */
    public void setIsGif(boolean bool) {
        isGif = bool;
    }

    /**
     * 重置图片状态为未放大前
     */
    public void resetView() {
        if (isGif)
            return;
        // Back to the fit scale; DOUBLE_ZOOM mode makes checkView skip clamping and only recenter.
        matrix.reset();
        matrix.postScale(minScale, minScale);
        mode = DOUBLE_ZOOM;
        checkView();
        setImageMatrix(matrix);
        invalidate();
    }

}
