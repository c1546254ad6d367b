/*
 * Shows a still image or an animated GIF in a matrix-scaled ImageView, with pinch zoom, drag
 * panning and double-tap zoom for still images. The first draw, a new bitmap or a focus change
 * runs initImage, which fits the image at minScale and centres it. Each touch edits drawMatrix
 * from the snapshot in savedMatrix, then updateScale clamps the result before it is applied.
 * Double-tap zoom runs as an AsyncTask whose progress steps change the matrix on the UI thread,
 * and panning tells an attached ViewPager whether it may take swipes. GIFs are decoded on a shared
 * thread pool, played through GifAnimUtil, and ignore touches.
 */
package com.raltanor.headportrait.album.temp;

import android.annotation.SuppressLint;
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

import com.raltanor.headportrait.community.imagescan.MyImageView;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 继承MyImageView，增强图片属性
 */
public class CustomZoomImageView extends MyImageView {
    private float oldSpacing;
    /**
     * Shared by every instance and created by the first loadGif; a cached pool reuses idle threads
     * across decodes.
     */
    private static ExecutorService threadPool;
    /**
     * Finger spacings at or below this many pixels do not start or continue a pinch.
     */
    private final float minSpacing = 10f;
    private PointF lastPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * drawMatrix is the one displayed. savedMatrix holds its state at the start of a drag, pinch
     * or double tap, so each move is applied to that snapshot instead of piling up.
     */
    private Matrix drawMatrix, savedMatrix;

    private ViewPager viewPager;

    /**
     * Used only until initImage reads getWidth and getHeight.
     */
    private int viewWidth = 1080, viewHeight = 1920;
    private int imgWidth, imgHeight;
    private float minScale = 1, maxScale = 10f;
    private float currentScale = 1;
    private RectF imageRect;
    private String imagePath = null;

    private boolean isGif;
    private boolean needScale = false;

    private DecodeFrame decodeTask;
    private GifAnimUtil.GifPlayAsyncTask gifTask = null;

    /**
     * handleTouchMove acts only in modeDrag and modeZoom, and updateScale clamps only in modeZoom;
     * the other modes just record state.
     */
    private final int modeNone = 0, modeDrag = 1, modeZoom = 2, modeDoubleClick = 3, modeAnimZoom = 4, modeAnimDone = 5;
    private int mode = modeNone;
    private boolean needInit = false;


    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    private void init() {
        drawMatrix = new Matrix();
        savedMatrix = new Matrix();
        imageRect = new RectF(0, 0, imgWidth, imgHeight);
    }

    public CustomZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs initImage once per bitmap: setImageBitmap clears needInit, so the next draw refits
        // the new image to the real view size.
        if (!needInit) {
            needInit = true;
            initImage();
        }
        // Any exception from the parent's draw is printed instead of propagating.
        try {
            super.onDraw(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Recycles the shown bitmap when the view leaves the window; a GIF view first cancels its
        // decode task and its animation.
        if (!isGif) {
            BitmapDrawable d = (BitmapDrawable) getDrawable();
            if (null != d && null != d.getBitmap() && !d.getBitmap().isRecycled()) {
                d.getBitmap().recycle();
                setImageBitmap(null);
            }
        } else {
            if (decodeTask != null) {
                decodeTask.cancel(true);
                decodeTask = null;
            }

            if (gifTask != null) {
                gifTask.setNeedRecyle(true);
                gifTask.cancel();
                gifTask = null;
            }

            BitmapDrawable d = (BitmapDrawable) getDrawable();
            if (null != d && null != d.getBitmap() && !d.getBitmap().isRecycled()) {
                d.getBitmap().recycle();
                setImageBitmap(null);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A recycled bitmap is never handed to the ImageView; the view is cleared instead and the
        // old image size is kept.
        if (bm != null && bm.isRecycled()) {
            super.setImageBitmap(null);
            return;
        }

        super.setImageBitmap(bm);

        // The size is recorded only for a non-null bitmap, so clearing the image keeps the last
        // size for the matrix math.
        if (bm != null) {
            needInit = false;
            imgWidth = bm.getWidth();
            imgHeight = bm.getHeight();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        initImage();
    }

    /**
     * Resets the gesture mode and refits the image: the matrix becomes a plain minScale scale,
     * then centerImage moves it into the middle. Setting needInit keeps onDraw from repeating
     * this.
     */
    public void initImage() {
        needInit = true;
        mode = modeNone;
        viewWidth = getWidth();
        viewHeight = getHeight();
        minScale = getMinScale();

        // A scaled GIF instead fills half the screen width: a 270 px wide GIF on a 1080 px screen
        // gets 1080 / 270 / 2 = 2.
        if (isGif && needScale) {
            minScale = (float) ScreenConstants.getScreenWidth() / imgWidth / 2f;
        }

        drawMatrix.setScale(minScale, minScale);
        setScaleType(ImageView.ScaleType.MATRIX);
        centerImage();
        setImageMatrix(drawMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // GIF views consume every touch without changing the matrix.
        if (isGif) {
            return true;
        }

        // Masking strips the pointer index, so a second finger's down and up match the POINTER
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (isGif) {
                    break;
                }
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(event.getX(), event.getY());

                long currentClickTime = event.getEventTime();
                long duration = currentClickTime - lastClickTime;
                // Two downs less than 200 ms apart by event time count as a double tap; the
                // animation then takes over and this event skips the matrix update.
                if (duration < 200) {
                    mode = modeDoubleClick;
                    savedMatrix.set(drawMatrix);
                    animateZoom();
                    return true;
                }

                // Panning is enabled only when the horizontal scale exceeds minScale.
                if (getCurrentScale() > minScale) {
                    // The snapshot is taken at the press; handleTouchMove rebuilds from it on each
                    // move.
                    savedMatrix.set(drawMatrix);
                    mode = modeDrag;
                }

                lastClickTime = currentClickTime;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only if the two fingers are more than 10 px apart; midPoint then
                // fixes the zoom centre for the whole pinch.
                oldSpacing = spacing(event);
                if (oldSpacing > minSpacing) {
                    savedMatrix.set(drawMatrix);
                    setMidPoint(event);
                    mode = modeZoom;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the drag or pinch; a finger left down does not pan again
                // until a new press.
                mode = modeNone;
                break;
        }
        // Every event, even one that changed nothing, is clamped, recentred and applied.
        updateScale();
        setImageMatrix(drawMatrix);
        return true;
    }

    /**
     * Event time, in milliseconds, of the last down that did not start a double tap.
     */
    long lastClickTime = 0;

    /**
     * Centres a side that fits the view, and leaves no gap at either edge for a side larger than
     * the view. Example: view 1080 wide and mapped image 800 wide with left 0 give h = 540 - 400 -
     * 0 = 140, so the image spans 140 to 940.
     */
    private void centerImage() {
        //变换前imgWidth, imgHeight，变换后width,height
        imageRect.set(0, 0, imgWidth, imgHeight);
        drawMatrix.mapRect(imageRect);
        float h = 0, v = 0;
        float width = imageRect.width();
        float height = imageRect.height();
        if (width <= viewWidth) {
            h = viewWidth / 2 - width / 2 - imageRect.left;
        } else if (imageRect.left > 0) {
            h = -imageRect.left;
        } else if (imageRect.right < viewWidth) {
            h = viewWidth - imageRect.right;
        }
        if (height <= viewHeight) {
            v = viewHeight / 2 - height / 2 - imageRect.top;
        } else if (imageRect.top > 0) {
            v = -imageRect.top;
        } else if (imageRect.bottom < viewHeight) {
            v = viewHeight - imageRect.bottom;
        }
        drawMatrix.postTranslate(h, v);
    }

    /**
     * Lets the ViewPager take swipes while either horizontal image edge lies inside the view, and
     * blocks it while the image covers the full width, so panning a zoomed image does not turn
     * pages.
     */
    private void updateParentIntercept() {
        imageRect.set(0, 0, imgWidth, imgHeight);
        drawMatrix.mapRect(imageRect);

        if (viewPager != null) {
            // 让父viewPage不要拦截用户左右滑动的move事件
            if (imageRect.left > 0 || imageRect.right < viewWidth) {
                viewPager.requestDisallowInterceptTouchEvent(false);
            } else {
                viewPager.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Fit-inside scale, the smaller of the two ratios: a 2160 x 1920 image in a 1080 x 1920 view
     * gives 0.5 and 1, so 0.5.
     */
    private float getMinScale() {
        float scaleW = (float) viewWidth / (float) imgWidth;
        float scaleH = (float) viewHeight / (float) imgHeight;
        return scaleW < scaleH ? scaleW : scaleH;
    }

    /**
     * The flag is true when the image is already zoomed past minScale, which makes the task snap
     * back; otherwise the task zooms in. The listener is told at once, before any step runs.
     */
    private void animateZoom() {
        Boolean isZoomIn = getCurrentScale() > minScale;
        new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isZoomIn);
        if (doubleClickListener != null) doubleClickListener.onDoubleClick();
    }

    private class InitTask extends AsyncTask<Boolean, Matrix, Long> {

        @Override
        protected Long doInBackground(Boolean... params) {
            // A snap-back publishes one empty update and stops. A zoom-in publishes seven updates
            // 2 ms apart, each scaling by 1.2 about the tap point, about 3.58 times the start
            // scale in total.
            for (int i = 0; i <= 6; i++) {
                if (params[0]) {
                    publishProgress();
                    return null;
                } else {
                    // Only the update's length matters; onProgressUpdate edits drawMatrix
                    // directly.
                    publishProgress(drawMatrix);
                }

                try {
                    Thread.sleep(2);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Matrix... values) {
            // Each step is applied here on the UI thread; an empty update snaps back to minScale.
            if (values.length == 0) {
                // The reset also drops any pan; centerImage, called inside updateScale, then
                // recentres the image.
                drawMatrix.reset();
                drawMatrix.postScale(minScale, minScale);
                mode = modeAnimDone;
            } else {
                drawMatrix.postScale(1.2f, 1.2f, lastPoint.x, lastPoint.y);
                mode = modeAnimZoom;
            }
            updateScale();
            setImageMatrix(drawMatrix);
            // The pager is blocked while the scale is above 1, a test against 1 rather than
            // minScale.
            if (viewPager != null) {
                if (getCurrentScale() > 1) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
        }
    }

    private void handleTouchMove(MotionEvent event) {
        switch (mode) {
            case modeDrag:
                // Each move restarts from the snapshot and adds the total offset from the press
                // point.
                drawMatrix.set(savedMatrix);
                drawMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                updateParentIntercept();
                break;
            case modeZoom:
                float newSpacing = spacing(event);
                if (newSpacing > minSpacing) {
                    drawMatrix.set(savedMatrix);
                    // The scale is relative to the spacing at pinch start and capped at maxScale:
                    // a saved scale of 4 and a ratio of 3 would give 12, so the ratio becomes 10 /
                    // 4 = 2.5.
                    float scale = newSpacing / oldSpacing;
                    float savedScale = getSavedScale();
                    if (scale * savedScale >= maxScale) {
                        scale = maxScale / savedScale;
                    }
                    drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
                break;
        }
    }

    /**
     * Distance between the first two pointers. If reading a pointer throws
     * IllegalArgumentException, the components not yet set stay 0, and a result of 0 is below
     * minSpacing.
     */
    private float spacing(MotionEvent event) {
        float x = 0, y = 0;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Zoom centre: the average of the first two pointer positions.
     */
    private void setMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        midPoint.set(x / 2, y / 2);
    }

    /**
     * Clamping applies only during a pinch. Below minScale the matrix becomes a plain minScale
     * scale; above maxScale it returns to the pinch-start snapshot.
     */
    private void updateScale() {
        currentScale = getCurrentScale();
        if (mode == modeZoom) {
            if (currentScale < minScale) {
                drawMatrix.setScale(minScale, minScale);
            }

            if (currentScale > maxScale) {
                drawMatrix.set(savedMatrix);
            }
        }
        centerImage();
    }

    /**
     * Reads only the X scale; every scale applied in this class is uniform, so it stands for both
     * axes.
     */
    private float getCurrentScale() {
        float[] value = new float[9];
        drawMatrix.getValues(value);
        return value[Matrix.MSCALE_X];
    }

    private float getSavedScale() {
        float[] value = new float[9];
        savedMatrix.getValues(value);
        return value[Matrix.MSCALE_X];
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    private OnDoubleClickListener doubleClickListener;

    public void setViewPager(ViewPager viewpager) {
        this.viewPager = viewpager;
    }

    public void setIsGif(boolean isgif) {
        this.isGif = isgif;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    /**
     * Cancels any decode still running for an earlier path before starting a new one on the shared
     * pool.
     */
    public void loadGif(String imgPath, ProgressBar pg) {
        this.imagePath = imgPath;
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }

        decodeTask = new DecodeFrame(imagePath, pg);
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }

        decodeTask.executeOnExecutor(threadPool);
    }

    public void setNeedScale(boolean need) {
        this.needScale = need;
    }

    /**
     * Decodes the GIF file's frames on a pool thread, then hides the progress bar and starts
     * playback on the UI thread.
     */
    public class DecodeFrame extends AsyncTask<Void, Void, Void> {
        GIF.Frame[] frames;
        int frameIndex = 0;
        long startTime = 0;

        private ProgressBar pg = null;
        private String path;
        private boolean recycleOnCancel;

        public DecodeFrame(String path, ProgressBar pg) {
            this.path = path;
            this.pg = pg;
        }

        /**
         * Replaces any running animation with one built from the decoded frames.
         */
        protected void startAnim(Void result) {
            if (pg != null)
                pg.setVisibility(View.INVISIBLE);

            if (gifTask != null) {
                gifTask.setNeedRecyle(true);
                gifTask.cancel();
                gifTask = null;
            }

            gifTask = GifAnimUtil.runGifAnim(CustomZoomImageView.this, path, -1, frames, -1);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Frames are decoded at most once per task; the parse callback does nothing, and the
            // array decodeGIF returns is used.
            if (frames == null) {
                frames = new GifDecoder(new GifAction() {
                    @Override
                    public void parseOk(boolean success, int frameIndex) {

                    }
                }).decodeGIF(Util.readInSFromFile(path));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startAnim(result);
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Frames are recycled on cancel only when recycleOnCancel is set and decoding has
            // produced them.
            if (!recycleOnCancel) {
                return;
            }

            if (frames == null) {
                return;
            }

            for (GIF.Frame frame : frames) {
                if (frame.image != null && !frame.image.isRecycled()) {
                    frame.image.recycle();
                }
            }
        }
    }
}
