/*
 * Full-screen image page placed in a CustomerShowListPicDialog's pager. Static images are fitted,
 * pinched, dragged and double-tap zoomed through one Matrix, while GIFs are decoded on a
 * background task and played by GifAnimUtil. Each touch event updates mode and matrix; clampScale
 * and limitTranslation then keep the scale in range and the image centred or edge-aligned before
 * setImageMatrix applies it. init must run after layout and after each new bitmap, because the fit
 * scale and centring come from the view and bitmap sizes; onDraw and onWindowFocusChanged trigger
 * it. The view also tells the pager when to take swipes, posts the dialog's long-press runnable,
 * closes the dialog on a short tap, and recycles bitmaps and cancels GIF tasks on detach or
 * stopGif.
 */
package com.raltanor.headportrait.ecommerce.im.customview.showpiclist;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.im.customview.CustomerChatImgView;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifDecoder;

/**
 * 可缩放、拖动的图片查看控件
 */
public class CustomerCustomDetialZoomImageView extends CustomerChatImgView {
    // 自定义事件回调
    public interface onCustomListener {
        void onCustomAction();
    }

    public onCustomListener listener = null;

    public void setonCustomListener(onCustomListener onListener) {
        listener = onListener;
    }

    /**
     * Where the first finger went down. Drag offsets, the long-press move check and the double-tap
     * zoom centre are all measured from it.
     */
    private PointF downPoint = new PointF();    // 第一个按下的焦点
    private PointF midPoint = new PointF();     // 中间点
    public boolean isTapped; // 短促点击
    private int imgWidth;           // 图片宽
    private int imgHeight;        // 图片高
    private String imagePath = null;

    /**
     * Event time of the last single-finger down that was not a double tap. A down within 200 ms of
     * it counts as a double tap, and a lift within 200 ms counts as a short tap.
     */
    long lastTapTime = 0;


    private ViewPager viewPager;

    private float startDistance;        // 开始缩放时两点间距离
    private Matrix matrix = new Matrix();       // matrix是为了让图片可以放大，变换
    /**
     * Snapshot taken when a drag, pinch or double tap starts. Each move rebuilds matrix from it,
     * so offsets and scale ratios are relative to the gesture start and do not compound.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Placeholder size until init reads the real width and height of the view.
     */
    private int viewHeight = 1920;      // 控件高度
    private int viewWidth = 1080;       // 控件宽度

    private float minScale = 1F; // 最小缩放
    /**
     * Upper bound applied only while pinching, in applyTouchMove and in clampScale under modeZoom.
     */
    private float maxScale = 10;    // 最大缩放
    private float currentScale = 1F; // 当前缩放系数

    // GIF相关
    private GifAnimUtil.GifPlayAsyncTask gifTask = null;

    // 触屏模式
    private final int modeNone = 0; // 停止
    private final int modeDrag = 1; // 拖动
    private final int modeZoom = 2; // 缩放
    private final int modeDoubleTap = 3; // 双击快速缩放
    private final int modeZoomIn = 4; // 快速放大中
    private final int modeReset = 5; // 还原
    /**
     * applyTouchMove acts only on modeDrag and modeZoom, and clampScale clamps the scale only in
     * modeZoom.
     */
    private int mode = modeNone;

    /**
     * False means the next onDraw must run init; setImageBitmap clears it so the size of a new
     * bitmap is picked up.
     */
    private boolean needInit = false;           // 为了限制OnDraw多次调用
    /**
     * Reused scratch rectangle; it starts at zero size because imgWidth and imgHeight are still 0
     * here, and each use resets it.
     */
    private RectF imageRect = new RectF(0, 0, imgWidth, imgHeight);
    private CustomerShowListPicDialog dialog;

    public CustomerCustomDetialZoomImageView(Context context) {
        super(context);
    }

    public CustomerCustomDetialZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // View绘制到Canvas实例上的调用
    @Override
    protected void onDraw(Canvas canvas) {
        // init runs here rather than at construction because it needs the laid-out view size.
        if (!needInit) {
            needInit = true;
            init();
        }
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除Bimap ,释放内存
     */
    @Override
    protected void onDetachedFromWindow() {
        // The superclass recycles the bitmap it stored. The drawable's bitmap is then recycled
        // only if it is still live, so the same bitmap is not recycled twice.
        super.onDetachedFromWindow();
        if (!isGif) {
            final BitmapDrawable b = (BitmapDrawable) this.getDrawable();
            if (b != null && b.getBitmap() != null && !b.getBitmap().isRecycled()) {
                b.getBitmap().recycle();
                setImageBitmap(null);
            }

        } else {
            // For a GIF, the decode task and the playback task are cancelled first, with playback
            // marked via setNeedRecyle(true), before the shown frame is recycled.
            if (decodeFrameTask != null) {
                decodeFrameTask.cancel(true);
                decodeFrameTask = null;
            }

            if (gifTask != null) {
                gifTask.setNeedRecyle(true);
                gifTask.cancel();
                gifTask = null;

            }
            final BitmapDrawable b = (BitmapDrawable) this.getDrawable();

            if (b != null && b.getBitmap() != null && !b.getBitmap().isRecycled()) {
                b.getBitmap().recycle();
                setImageBitmap(null);
            }

        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A recycled bitmap is not shown. Null is passed up instead, which CustomerChatImgView
        // ignores, and the stored size and needInit stay unchanged.
        if (bm != null && bm.isRecycled()) {
            super.setImageBitmap(null);
            return;
        }
        super.setImageBitmap(bm);
        if (bm != null) {
            // A new bitmap clears needInit and records its size, so the next onDraw refits it.
            needInit = false;
            imgWidth = bm.getWidth();
            imgHeight = bm.getHeight();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Refits on every focus change, which resets any zoom or pan.
        init();
    }

    @Override
    public void init() {
        needInit = true;
        mode = modeNone;
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Fit scale computed from the view size just read and the current bitmap size.
        minScale = getMinScale();


        if (isGif && needScale) {
            // A GIF with needScale instead fits half the screen width: a 1080 px screen and a 270
            // px wide GIF give 1080 / 270 / 2 = 2.
            minScale = (float) ScreenConstants.getScreenWidth() / imgWidth / 2;
        }
        // setScale replaces the whole matrix and drops any earlier translation; limitTranslation
        // then centres the result.
        matrix.setScale(minScale, minScale);
        setScaleType(ImageView.ScaleType.MATRIX);
        limitTranslation();
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // GIFs are not zoomable: every event is consumed, and only a finger lift dismisses the
        // dialog.
        if (isGif) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                dialog.dismiss();
            }

            return true;
        }

        // Cleared on every event and set only on a quick lift, so a dismiss can happen only on a
        // lift event.
        isTapped = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个点down
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());

                // 双击
                if (event.getEventTime() - lastTapTime < 200) {
                    savedMatrix.set(matrix);
                    mode = modeDoubleTap;
                    startDoubleTapZoom();
                    return true;
                }

                // 缩放后才允许拖动
                if (getCurrentScale() > minScale) {
                    savedMatrix.set(matrix);
                    mode = modeDrag;
                }
                lastTapTime = event.getEventTime();
                break;
            // 两个点
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only if the fingers are more than 10 px apart. A missing second
                // pointer yields 0 and is ignored.
                startDistance = getFingerDistance(event);
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    setMidPoint(event);
                    mode = modeZoom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isGif) {
                    break;
                }
                applyTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting within 200 ms of the last down counts as a short tap, whether the last
                // finger or a secondary finger lifts.
                float tempTime = event.getEventTime() - lastTapTime;
                if (tempTime < 200) {
                    isTapped = true;
                }
                mode = modeNone;
                break;
        }

        // Every non-GIF event that reaches here, even a plain down, ends with clamping and
        // recentring before the matrix is applied.
        clampScale();
        setImageMatrix(matrix);


        // Long press: a single-finger down posts the dialog's runnable on its pager with a 500 ms
        // delay, and lifting or moving beyond dimen_15_dip from the down point removes it.
        if (dialog != null && dialog.longPressRunnable != null) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isMovedFar(event)) {
                    dialog.viewPager.removeCallbacks(dialog.longPressRunnable);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                dialog.viewPager.removeCallbacks(dialog.longPressRunnable);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getPointerCount() == 1)
                    handleDialogTouch(event, this);
            }

        }

        // A short tap closes the viewer dialog.
        if (isTapped) {
            dialog.dismiss();
        }
        return true;
    }

    private boolean isMovedFar(MotionEvent event) {
        // Straight-line distance from the down point, compared in pixels with the dimen_15_dip
        // resource.
        return Math.pow(
                Math.pow(event.getX() - downPoint.x, 2) + Math.pow(event.getY() - downPoint.y, 2), .5
        ) > getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
    }

    private void handleDialogTouch(MotionEvent event, CustomerCustomDetialZoomImageView view) {
        if (dialog != null) {
            // The runnable is told which image it concerns before it is posted.
            dialog.longPressRunnable.setImageView(view);
            dialog.viewPager.postDelayed(dialog.longPressRunnable, 500);
        }
    }

    public void setDialog(CustomerShowListPicDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 位移限制
     */
    private void limitTranslation() {
        // Maps the bitmap bounds through matrix to get the on-screen rect. It then shifts matrix
        // so that content smaller than the view is centred and larger content leaves no gap at
        // either edge.
        imageRect.set(0, 0, imgWidth, imgHeight);
        matrix.mapRect(imageRect);
        float deltaX = 0, deltaY = 0;
        float width = imageRect.width();
        float height = imageRect.height();
        // Example: a view 1080 wide showing an image 540 wide with left at 100 gives deltaX = 540
        // - 270 - 100 = 170, which moves left to 270 and centres the image.
        if (width <= viewWidth) {
            deltaX = viewWidth / 2 - width / 2 - imageRect.left;
        } else if (imageRect.left > 0) {
            deltaX = -imageRect.left;
        } else if (imageRect.right < viewWidth) {
            deltaX = viewWidth - imageRect.right;
        }
        if (height <= viewHeight) {
            deltaY = viewHeight / 2 - height / 2 - imageRect.top;
        } else if (imageRect.top > 0) {
            deltaY = -imageRect.top;
        } else if (imageRect.bottom < viewHeight) {
            deltaY = viewHeight - imageRect.bottom;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 更新ViewPager拦截
     */
    private void updateViewPagerIntercept() {
        imageRect.set(0, 0, imgWidth, imgHeight);
        matrix.mapRect(imageRect);
        if (viewPager != null) {
            // While dragging, pulling an edge inside the view lets the pager intercept and change
            // pages. Otherwise the pager is told not to intercept, so the image keeps panning.
            if (imageRect.left > 0 || imageRect.right < viewWidth) {
                viewPager.requestDisallowInterceptTouchEvent(false);
            } else {
                viewPager.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * 返回使图片完整显示在控件内的最小缩放系数
     */
    private float getMinScale() {
        // Takes the smaller of the width and height ratios so the whole image fits. A 1080x1920
        // view and a 2160x1080 image give 0.5 and about 1.78, so the result is 0.5.
        float scaleX = (float) viewWidth / imgWidth;
        float scaleY = (float) viewHeight / imgHeight;

        if (scaleX < scaleY) {
            return scaleX;
        } else {
            return scaleY;
        }
    }

    /**
     * 触发快速缩放
     */
    private void startDoubleTapZoom() {
        // True when already zoomed, which makes InitTask reset to the fit scale; false runs the
        // stepwise zoom-in.
        Boolean isZoomOut = getCurrentScale() > minScale;
        InitTask initTask = new InitTask();
        // THREAD_POOL_EXECUTOR lets the animation run alongside other AsyncTasks instead of
        // queuing on the serial executor.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isZoomOut);
    }

    /**
     * 触摸移动
     */
    private void applyTouchMove(MotionEvent event) {
        switch (mode) {
            // 单指拖动
            case modeDrag:
                // The offset is the total finger travel since down, applied to the snapshot.
                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - downPoint.x, event.getY()
                        - downPoint.y);
                updateViewPagerIntercept();
                break;
            // 双指缩放
            case modeZoom:
                float currentDistance = getFingerDistance(event);
                if (currentDistance > 10) {
                    matrix.set(savedMatrix);
                    // Ratio of the current finger spacing to the starting spacing, capped so that
                    // saved scale times ratio stays at maxScale. A saved scale of 4 and a ratio of
                    // 3 would give 12, so the ratio becomes 10 / 4 = 2.5.
                    float scale = currentDistance / startDistance;
                    float savedS = getSavedScale();
                    if (scale * savedS >= maxScale) {
                        scale = maxScale / savedS;
                    }
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
                break;
        }
    }

    /**
     * 计算两个手指间的距离
     */
    private float getFingerDistance(MotionEvent event) {
        float x = 0, y = 0;
        // If pointer index 1 does not exist, the exception is printed, x and y stay 0, and the
        // distance is 0.
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指的中间点
     */
    private void setMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        midPoint.set(x / 2, y / 2);
    }

    /**
     * 检查缩放范围
     */
    private void clampScale() {
        // Out-of-range pinch results are undone. Below minScale the matrix becomes a plain fit
        // scale with no offset; above maxScale it returns to the gesture-start snapshot.
        // Recentring then applies in every mode.
        currentScale = getCurrentScale();
        if (mode == modeZoom) {
            if (currentScale < minScale) {
                matrix.setScale(minScale, minScale);
            }
            if (currentScale > maxScale) {
                matrix.set(savedMatrix);
            }
        }

        limitTranslation();
    }

    /**
     * 当前缩放系数
     */
    private float getCurrentScale() {
        float[] value = new float[9];
        matrix.getValues(value);

        // Reads the x scale entry. This class only scales uniformly and translates, so that entry
        // stands for the whole scale.
        return value[Matrix.MSCALE_X];
    }

    /**
     * 获取SavedMatrix缩放系数
     */
    private float getSavedScale() {
        float[] value = new float[9];
        savedMatrix.getValues(value);
        return value[Matrix.MSCALE_X];
    }


    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /************************************
     * 快速缩放动画任务
     ****************************************/
    private class InitTask extends AsyncTask<Boolean, Matrix, Long> {

        /**
         * The Boolean from startDoubleTapZoom picks a reset (true) or a stepwise zoom-in (false).
         */
        @Override
        protected Long doInBackground(Boolean... params) {
            // Zooming in takes 7 steps (i = 0..6) of 1.2 each around the down point, about 3.58
            // times in total. Zooming out resets in one step. The UI thread applies each step.
            int count = 6;
            for (int i = 0; i <= count; i++) {
                if (params[0]) {
                    publishProgress(new Matrix[]{null});
                    return null;
                }
                // The matrix object itself is published. onProgressUpdate scales it in place, then
                // applyZoomFrame sets it on the view.
                publishProgress(matrix);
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
            // Null signals the reset: matrix becomes a plain fit scale and the mode becomes
            // modeReset.
            if (values[0] == null) {
                matrix.reset();
                matrix.postScale(minScale, minScale);
                mode = modeReset;
                return;
            }
            // Each step scales around the tapped point; clampScale then only recentres, because
            // the mode is not modeZoom.
            matrix.postScale(1.2f, 1.2f, downPoint.x, downPoint.y);
            mode = modeZoomIn;
            applyZoomFrame(values);
        }

        @Override
        protected void onPostExecute(Long result) {
            onAnimFinished(result);
        }

        protected void applyZoomFrame(Matrix... values) {
            clampScale();
            setImageMatrix(values[0]);
            // Above scale 1 the pager is told not to intercept touches; at or below 1 it may
            // intercept.
            if (viewPager != null) {
                if (getCurrentScale() > 1f) {

                    viewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        protected void onAnimFinished(Long result) {
            super.onPostExecute(result);
        }
    }

    /***********************GIF*******************************************/

    private boolean isGif = false;


    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * The running GIF decode task. The task sets it in onPreExecute so that stopGif and detach can
     * cancel it.
     */
    private DecodeFrame decodeFrameTask;

    /**
     * 显示时，最小缩放至屏幕宽度的二分之一
     */
    private boolean needScale = false;

    @Override
    public void stopGif() {
        // Same cleanup as onDetachedFromWindow, but without the superclass step.
        if (!isGif) {
            final BitmapDrawable b = (BitmapDrawable) this.getDrawable();
            if (b != null && b.getBitmap() != null && !b.getBitmap().isRecycled()) {
                b.getBitmap().recycle();
                setImageBitmap(null);
            }

        } else {
            if (decodeFrameTask != null) {
                decodeFrameTask.cancel(true);
                decodeFrameTask = null;
            }

            if (gifTask != null) {
                gifTask.setNeedRecyle(true);
                gifTask.cancel();
                gifTask = null;

            }
            final BitmapDrawable b = (BitmapDrawable) this.getDrawable();

            if (b != null && b.getBitmap() != null && !b.getBitmap().isRecycled()) {
                b.getBitmap().recycle();
                setImageBitmap(null);
            }

        }
    }

    /**
     * 重置为适应大小
     */
    public void resetToFit() {
        // Returns to the fit scale from the last init with no pan; clampScale only recentres here
        // because the mode is modeReset.
        if (isGif) {
            return;
        }
        matrix.reset();

        matrix.postScale(minScale, minScale);
        mode = modeReset;
        clampScale();
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * 异步加载解码GIF
     */
    public class DecodeFrame extends AsyncTask<Void, Void, Void> {

        /**
         * Path of the GIF file, read only when frames is null and also passed to runGifAnim.
         */
        private String filePath;

        private ProgressBar progressBar;

        CustomerCustomDetialZoomImageView owner;

        /**
         * When set, a cancelled task recycles every decoded frame image.
         */
        private boolean recycleOnCancel;

        GIF.Frame[] frames;

        @Override
        protected void onPreExecute() {
            // The task registers itself on the owner before starting, so cancellation from the
            // owner reaches it.
            owner.decodeFrameTask = this;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return decodeGifFrames(params);
        }

        // 开始播放GIF
        @Override
        protected void onPostExecute(Void result) {
            applyGif(result);

        }

        protected void applyGif(Void result) {
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            // Any earlier playback is stopped with setNeedRecyle(true) before runGifAnim starts
            // new playback on the owner with these frames.
            if (owner.gifTask != null) {
                owner.gifTask.setNeedRecyle(true);
                owner.gifTask.cancel();
                owner.gifTask = null;

            }
            owner.gifTask = GifAnimUtil.runGifAnim(owner, filePath, -1, frames, -1);
            super.onPostExecute(result);
        }

        protected Void decodeGifFrames(Void... params) {
            // Frames supplied beforehand are reused. Otherwise the file is read and decoded here
            // on the background thread, and the parse callback does nothing.
            if (frames == null) {
                GifDecoder mdecoder = new GifDecoder(new GifAction() {

                    @Override
                    public void parseOk(boolean parseStatus, int frameIndex) {
                    }
                });
                frames = mdecoder.decodeGIF(Util.readInSFromFile(filePath));
            }


            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task skips onPostExecute, so these frames are never played; with
            // recycleOnCancel, each frame bitmap not yet recycled is recycled.
            if (recycleOnCancel) {
                if (frames != null) {
                    for (GIF.Frame frame : frames) {

                        if (frame.image != null && !frame.image.isRecycled()) {
                            frame.image.recycle();
                        }
                    }

                }
            }

        }

    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

}
