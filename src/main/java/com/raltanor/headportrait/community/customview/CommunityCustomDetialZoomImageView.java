/*
 * Shows one picture from a list dialog and lets the user drag it, pinch-zoom it and double-tap it,
 * or plays an animated GIF in the same view. Every transform goes through one Matrix: a gesture
 * copies it into savedMatrix, each move rebuilds it from that copy, and checkView clamps the scale
 * and re-centres it before setImageMatrix applies it. init fits the image on the first draw after
 * a new bitmap and on focus changes. Taps dismiss the host dialog, a held press posts its
 * long-press runnable, and edge checks decide whether the ViewPager may take a swipe.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityShowListPicDialog;
import com.raltanor.headportrait.community.imagescan.MyImageView;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommunityCustomDetialZoomImageView extends MyImageView {
    /**
     * Window in milliseconds for a double tap and for a quick tap that dismisses the dialog;
     * onTouchEvent repeats the literal 200 rather than reading this constant.
     */
    static final int DOUBLE_CLICK_TIME_SPACE = 200;
    /**
     * Static, so every instance shares one cached pool for GIF decoding; playGifs creates it on
     * first use.
     */
    private static ExecutorService gifTaskExecutor = null;
    /**
     * Touch modes stored in mode: NONE ignores moves, DRAG pans, ZOOM pinches, DOUBLE is a double
     * tap, and DOUBLE_LARGE and DOUBLE_ZOOM are set by double-tap zooming and resets so that
     * checkView skips its ZOOM-only clamping.
     */
    private final int DOUBLE;
    private final int DOUBLE_LARGE;
    private final int DOUBLE_ZOOM;
    private final int DRAG;
    private final int NONE;
    /**
     * Smallest distance between two fingers, in pixels, that starts or continues a pinch; it also
     * filters out the zero that spacing returns when a second pointer is missing.
     */
    private final float ZOOM_MIN_SPACE;
    private final int ZOOM;
    private GifAnimUtil.GifPlayAsyncTask animTask;
    /**
     * Hold 1080x1920 from the constructor until init reads the view's real size.
     */
    private int displayHeight;
    private int displayWidth;
    private DecodeFrame decodeTast;
    private CommunityShowListPicDialog dialog;
    /**
     * Finger distance when the second pointer went down; a pinch scale is the current distance
     * divided by this.
     */
    private float oldDist;
    public onCustomListener customListener;
    /**
     * Where the last finger went down: the drag origin, the pivot for double-tap zoom steps, and
     * the start point for the long-press move threshold.
     */
    private PointF point0;
    /**
     * Midpoint of the two fingers at pinch start, used as the pivot for pinch scaling.
     */
    private PointF pointM;
    private ViewPager mViewPager;
    private String mPath;
    /**
     * Event time of the last finger-down that was not a double tap; a second down within 200 ms of
     * it counts as a double tap.
     */
    long lastClickTime;
    private Matrix matrix;
    /**
     * Copy of matrix taken when a gesture starts, so every move applies the total offset or ratio
     * to the same base instead of adding up per-event deltas.
     */
    private Matrix savedMatrix;
    private float minScale;
    private float maxScale;
    private float currentScale;
    private int imgWidth;
    private int imgHeight;
    private int mode;
    private boolean isInit;
    protected boolean hasMeasured;
    /**
     * Scratch rectangle reused to hold the image bounds after mapping through matrix.
     */
    private RectF rect;
    /**
     * Set during one touch event when a finger lifts within 200 ms of the last down; it causes the
     * dialog to be dismissed.
     */
    public boolean up;
    private boolean isGif;
    /**
     * When set for a GIF, init replaces the fit scale with half of screen width divided by image
     * width.
     */
    private boolean needScalse;

    public interface onCustomListener {
        void onCustomLongClick();
    }

    /**
     * All four constructors set the same defaults; rect starts empty because imgWidth and
     * imgHeight are still zero here.
     */
    public CommunityCustomDetialZoomImageView(Context context) {
        super(context);
        this.ZOOM_MIN_SPACE = 10.0f;
        this.NONE = 0;
        this.DRAG = 1;
        this.ZOOM = 2;
        this.DOUBLE = 3;
        this.DOUBLE_LARGE = 4;
        this.DOUBLE_ZOOM = 5;
        this.mode = this.NONE;
        this.isInit = false;
        this.rect = new RectF(0.0f, 0.0f, this.imgWidth, this.imgHeight);
        this.isGif = false;
        this.customListener = null;
        this.point0 = new PointF();
        this.pointM = new PointF();
        this.mPath = null;
        this.lastClickTime = 0;
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.displayHeight = 1920;
        this.displayWidth = 1080;
        this.minScale = 1.0f;
        this.maxScale = 10.0f;
        this.currentScale = 1.0f;
        this.animTask = null;
        this.needScalse = false;
    }

    public CommunityCustomDetialZoomImageView(Context context, int defStyle, int idDrawable) {
        super(context);
        this.ZOOM_MIN_SPACE = 10.0f;
        this.NONE = 0;
        this.DRAG = 1;
        this.ZOOM = 2;
        this.DOUBLE = 3;
        this.DOUBLE_LARGE = 4;
        this.DOUBLE_ZOOM = 5;
        this.mode = this.NONE;
        this.isInit = false;
        this.rect = new RectF(0.0f, 0.0f, this.imgWidth, this.imgHeight);
        this.isGif = false;
        this.customListener = null;
        this.point0 = new PointF();
        this.pointM = new PointF();
        this.mPath = null;
        this.lastClickTime = 0;
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.displayHeight = 1920;
        this.displayWidth = 1080;
        this.minScale = 1.0f;
        this.maxScale = 10.0f;
        this.currentScale = 1.0f;
        this.animTask = null;
        this.needScalse = false;
    }

    public CommunityCustomDetialZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ZOOM_MIN_SPACE = 10.0f;
        this.NONE = 0;
        this.DRAG = 1;
        this.ZOOM = 2;
        this.DOUBLE = 3;
        this.DOUBLE_LARGE = 4;
        this.DOUBLE_ZOOM = 5;
        this.mode = this.NONE;
        this.isInit = false;
        this.rect = new RectF(0.0f, 0.0f, this.imgWidth, this.imgHeight);
        this.isGif = false;
        this.customListener = null;
        this.point0 = new PointF();
        this.pointM = new PointF();
        this.mPath = null;
        this.lastClickTime = 0;
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.displayHeight = 1920;
        this.displayWidth = 1080;
        this.minScale = 1.0f;
        this.maxScale = 10.0f;
        this.currentScale = 1.0f;
        this.animTask = null;
        this.needScalse = false;
    }

    public CommunityCustomDetialZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ZOOM_MIN_SPACE = 10.0f;
        this.NONE = 0;
        this.DRAG = 1;
        this.ZOOM = 2;
        this.DOUBLE = 3;
        this.DOUBLE_LARGE = 4;
        this.DOUBLE_ZOOM = 5;
        this.mode = this.NONE;
        this.isInit = false;
        this.rect = new RectF(0.0f, 0.0f, this.imgWidth, this.imgHeight);
        this.isGif = false;
        this.customListener = null;
        this.point0 = new PointF();
        this.pointM = new PointF();
        this.mPath = null;
        this.lastClickTime = 0;
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.displayHeight = 1920;
        this.displayWidth = 1080;
        this.minScale = 1.0f;
        this.maxScale = 10.0f;
        this.currentScale = 1.0f;
        this.animTask = null;
        this.needScalse = false;
    }

    /**
     * Fitting is deferred to the first draw because the view's width and height are only known
     * after layout; setImageBitmap clears isInit so each new bitmap is refitted here.
     */
    protected void onDraw(Canvas canvas) {
        if (!this.isInit) {
            this.isInit = true;
            init();
        }
        // Any exception thrown while drawing, such as one from a bitmap recycled elsewhere, is
        // printed and the frame is skipped rather than crashing.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the displayed bitmap when the view leaves the window; for a GIF the decode and
     * animation tasks are cancelled first so they stop producing frames for this view.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!this.isGif) {
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            if (bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
                bd.getBitmap().recycle();
                setImageBitmap(null);
            }
        } else {
            if (this.decodeTast != null) {
                this.decodeTast.cancel(true);
                this.decodeTast = null;
            }
            if (this.animTask != null) {
                this.animTask.setNeedRecyle(true);
                this.animTask.cancel();
                this.animTask = null;
            }
            BitmapDrawable bd2 = (BitmapDrawable) getDrawable();
            if (bd2 != null && bd2.getBitmap() != null && !bd2.getBitmap().isRecycled()) {
                bd2.getBitmap().recycle();
                setImageBitmap(null);
            }
        }
    }

    /**
     * A recycled bitmap is never handed to the ImageView; null is shown instead. A null argument
     * clears the image but leaves imgWidth and imgHeight at the last bitmap's size.
     */
    public void setImageBitmap(Bitmap bm) {
        if (bm == null || !bm.isRecycled()) {
            super.setImageBitmap(bm);
            if (bm != null) {
                this.isInit = false;
                this.imgWidth = bm.getWidth();
                this.imgHeight = bm.getHeight();
                return;
            }
            return;
        }
        super.setImageBitmap(null);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        init();
    }

    /**
     * Resets to the fit-inside scale and centres the image. Example: a 1080x1920 view and a
     * 2160x1080 bitmap give minScale 0.5, shown as 1080x540 and moved 690 px down to sit in the
     * middle.
     */
    public void init() {
        this.isInit = true;
        this.mode = this.NONE;
        this.displayWidth = getWidth();
        this.displayHeight = getHeight();
        this.minScale = getMinScale();
        // Example: a 1080 px screen and a 270 px wide GIF give 1080 / 270 / 2 = 2.0.
        if (this.isGif && this.needScalse) {
            this.minScale = (((float) ScreenConstants.getScreenWidth()) / ((float) this.imgWidth)) / 2.0f;
        }
        this.matrix.setScale(this.minScale, this.minScale);
        setScaleType(ImageView.ScaleType.MATRIX);
        center();
        setImageMatrix(this.matrix);
    }

    /**
     * Always consumes the event. For GIFs the only reaction is dismissing the dialog on finger-up,
     * so setDialog must have been called before GIF touches arrive.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isGif) {
            // The low byte of the action is the masked action: 0 down, 1 up, 2 move, 5 second
            // pointer down, 6 pointer up.
            if ((event.getAction() & 255) == 1) {
                this.dialog.dismiss();
            }
            return true;
        }
        this.up = false;
        switch (event.getAction() & 255) {
            case 0:
                this.point0.set(event.getX(), event.getY());
                // Second down within 200 ms of the last one: the double tap returns at once,
                // skipping checkView and the long-press bookkeeping below, and leaves
                // lastClickTime unchanged.
                if (event.getEventTime() - this.lastClickTime < 200) {
                    this.savedMatrix.set(this.matrix);
                    this.mode = this.DOUBLE;
                    doubleTouch();
                    return true;
                }
                // Dragging is allowed only when zoomed beyond minScale. Otherwise the mode stays
                // NONE and moves are ignored.
                if (getCurrentScale() > this.minScale) {
                    this.savedMatrix.set(this.matrix);
                    this.mode = this.DRAG;
                }
                this.lastClickTime = event.getEventTime();
                break;
            case 1:
            case 6:
                if (event.getEventTime() - this.lastClickTime < 200) {
                    this.up = true;
                }
                this.mode = this.NONE;
                break;
            case 2:
                if (this.isGif) {
                    break;
                } else {
                    whenMove(event);
                    break;
                }
            case 5:
                this.oldDist = spacing(event);
                // Only starts a pinch when the fingers are more than 10 px apart, so a near-zero
                // distance cannot become the divisor in whenMove.
                if (this.oldDist > 10.0f) {
                    this.savedMatrix.set(this.matrix);
                    setMidPoint(event);
                    this.mode = this.ZOOM;
                    break;
                }
                break;
        }
        // Runs after every branch so the image is re-clamped and re-centred before the matrix is
        // applied.
        checkView();
        setImageMatrix(this.matrix);
        // The long-press runnable is posted on the pager on a single-finger down and removed on up
        // or on a move beyond 15 dip; the unmasked action is compared here, which matches only
        // single-pointer down, up and move.
        if (!(this.dialog == null || this.dialog.longPressRunnable == null)) {
            if (event.getAction() == MotionEvent.ACTION_MOVE && isMoveDis(event)) {
                this.dialog.viewPager.removeCallbacks(this.dialog.longPressRunnable);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.dialog.viewPager.removeCallbacks(this.dialog.longPressRunnable);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                postCheckForLongTouch(event, this);
            }
        }
        if (this.up) {
            this.dialog.dismiss();
        }
        return true;
    }

    /**
     * Straight-line distance from the down point to the current position, compared with the 15 dip
     * threshold converted to pixels.
     */
    private boolean isMoveDis(MotionEvent event) {
        return Math.pow(Math.pow(event.getX() - this.point0.x, 2.0d) + Math.pow(event.getY() - this.point0.y, 2.0d), 0.5d) > ((double) getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip));
    }

    /**
     * Points the dialog's runnable at this view and runs it after 500 ms unless a move or an up
     * removes it first.
     */
    private void postCheckForLongTouch(MotionEvent event, CommunityCustomDetialZoomImageView zoomImageView) {
        if (this.dialog != null) {
            this.dialog.longPressRunnable.setTarget(zoomImageView);
            this.dialog.viewPager.postDelayed(this.dialog.longPressRunnable, 500);
        }
    }

    public void setDialog(CommunityShowListPicDialog dialog2) {
        this.dialog = dialog2;
    }

    /**
     * Moves the mapped image so that each axis that fits in the view is centred, and an axis
     * larger than the view has no gap at either edge. Example: mapped width 540 at left 0 in a
     * 1080 px view gives moveX = 540 - 270 - 0 = 270.
     */
    private void center() {
        float moveX;
        float moveY = 0.0f;
        this.rect.set(0.0f, 0.0f, (float) this.imgWidth, (float) this.imgHeight);
        this.matrix.mapRect(this.rect);
        float height = this.rect.height();
        float width = this.rect.width();
        if (width <= ((float) this.displayWidth)) {
            moveX = (((float) (this.displayWidth / 2)) - (width / 2.0f)) - this.rect.left;
        } else if (this.rect.left > 0.0f) {
            moveX = -this.rect.left;
        } else if (this.rect.right < ((float) this.displayWidth)) {
            moveX = ((float) this.displayWidth) - this.rect.right;
        } else {
            moveX = 0.0f;
        }
        if (height <= ((float) this.displayHeight)) {
            moveY = (((float) (this.displayHeight / 2)) - (height / 2.0f)) - this.rect.top;
        } else if (this.rect.top > 0.0f) {
            moveY = -this.rect.top;
        } else if (this.rect.bottom < ((float) this.displayHeight)) {
            moveY = ((float) this.displayHeight) - this.rect.bottom;
        }
        this.matrix.postTranslate(moveX, moveY);
    }

    /**
     * When an edge of the image is inside the view horizontally, the pager may intercept and page;
     * when the image covers the full width, the pager is blocked so the drag pans the image.
     */
    private void dragCenter() {
        this.rect.set(0.0f, 0.0f, (float) this.imgWidth, (float) this.imgHeight);
        this.matrix.mapRect(this.rect);
        if (this.mViewPager == null) {
            return;
        }
        if (this.rect.left > 0.0f || this.rect.right < ((float) this.displayWidth)) {
            this.mViewPager.requestDisallowInterceptTouchEvent(false);
        } else {
            this.mViewPager.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * The smaller of the two ratios makes the whole image fit inside the view. With no bitmap yet,
     * imgWidth is zero and the float division gives infinity.
     */
    private float getMinScale() {
        float ws = ((float) this.displayWidth) / ((float) this.imgWidth);
        float hs = ((float) this.displayHeight) / ((float) this.imgHeight);
        return ws < hs ? ws : hs;
    }

    /**
     * A zoomed-in image is reset to minScale; one at minScale is zoomed in step by step around the
     * tap point.
     */
    private void doubleTouch() {
        Boolean small = false;
        if (getCurrentScale() > this.minScale) {
            small = true;
        }
        new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[]{small});
    }

    /**
     * Both branches rebuild matrix from savedMatrix. For ZOOM, the ratio is capped so the result
     * never exceeds maxScale. Example: saved scale 4 and distance growing from 100 to 400 gives s
     * = 4, and 16 is at least 10, so s becomes 2.5 and the scale becomes 10.
     */
    private void whenMove(MotionEvent event) {
        switch (this.mode) {
            case 1:
                this.matrix.set(this.savedMatrix);
                this.matrix.postTranslate(event.getX() - this.point0.x, event.getY() - this.point0.y);
                dragCenter();
                return;
            case 2:
                float sp = spacing(event);
                if (sp > 10.0f) {
                    this.matrix.set(this.savedMatrix);
                    float s = sp / this.oldDist;
                    if (getSavedScale() * s >= this.maxScale) {
                        s = this.maxScale / getSavedScale();
                    }
                    this.matrix.postScale(s, s, this.pointM.x, this.pointM.y);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Distance between the first two pointers. With only one pointer, the caught
     * IllegalArgumentException leaves dx and dy at 0, so 0 is returned and callers drop it against
     * the 10 px threshold.
     */
    private float spacing(MotionEvent event) {
        float dx = 0.0f;
        float dy = 0.0f;
        try {
            dx = event.getX(0) - event.getX(1);
            dy = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
    }

    private void setMidPoint(MotionEvent event) {
        this.pointM.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Refreshes currentScale. Only in ZOOM mode is the scale clamped: below minScale the matrix
     * becomes a plain minScale scale with no translation, and above maxScale it reverts to the
     * pinch-start matrix; centring always follows.
     */
    private void checkView() {
        this.currentScale = getCurrentScale();
        if (this.mode == this.ZOOM) {
            if (this.currentScale < this.minScale) {
                this.matrix.setScale(this.minScale, this.minScale);
            }
            if (this.currentScale > this.maxScale) {
                this.matrix.set(this.savedMatrix);
            }
        }
        center();
    }

    /**
     * Reads the X scale entry, index 0 of the matrix values; this equals the zoom factor because
     * only uniform scales and translations are applied.
     */
    private float getCurrentScale() {
        float[] value = new float[9];
        this.matrix.getValues(value);
        return value[0];
    }

    private float getSavedScale() {
        float[] value = new float[9];
        this.savedMatrix.getValues(value);
        return value[0];
    }

    // Double-tap zoom: either resets to the minimum scale or steps the scale up around the touch point.
    private class InitTask extends AsyncTask<Boolean, Matrix, Long> {
        private InitTask() {
        }

        /**
         * For a reset, a single null progress value is published. Otherwise seven steps run with 2
         * ms pauses, each scaling by 1.2 on the UI thread, which gives about 1.2^7 ≈ 3.58 times
         * the starting scale.
         */
        protected Long doInBackground(Boolean... params) {
            int i = 0;
            while (i <= 6) {
                if (params[0].booleanValue()) {
                    publishProgress(new Matrix[]{null});
                    return null;
                }
                publishProgress(new Matrix[]{CommunityCustomDetialZoomImageView.this.matrix});
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }

        /**
         * Runs on the UI thread. values[0] is the view's own matrix object, so applying it shows
         * the step just made. The mode is set to DOUBLE_LARGE before checkView so the ZOOM clamps
         * are skipped and only centring applies.
         */
        protected void onProgressUpdate(Matrix... values) {
            if (values[0] == null) {
                CommunityCustomDetialZoomImageView.this.matrix.reset();
                CommunityCustomDetialZoomImageView.this.matrix.postScale(CommunityCustomDetialZoomImageView.this.minScale, CommunityCustomDetialZoomImageView.this.minScale);
                CommunityCustomDetialZoomImageView.this.mode = CommunityCustomDetialZoomImageView.this.DOUBLE_ZOOM;
                return;
            }
            CommunityCustomDetialZoomImageView.this.matrix.postScale(1.2f, 1.2f, CommunityCustomDetialZoomImageView.this.point0.x, CommunityCustomDetialZoomImageView.this.point0.y);
            CommunityCustomDetialZoomImageView.this.mode = CommunityCustomDetialZoomImageView.this.DOUBLE_LARGE;
            CommunityCustomDetialZoomImageView.this.checkView();
            CommunityCustomDetialZoomImageView.this.setImageMatrix(values[0]);
            if (CommunityCustomDetialZoomImageView.this.mViewPager != null) {
                // The pager is blocked whenever the scale exceeds 1.0, which is compared against
                // 1.0 rather than minScale.
                if (CommunityCustomDetialZoomImageView.this.getCurrentScale() > 1.0f) {
                    CommunityCustomDetialZoomImageView.this.mViewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    CommunityCustomDetialZoomImageView.this.mViewPager.requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    public void setIsGif(boolean isGif2) {
        this.isGif = isGif2;
    }

    /**
     * Any running animation is cancelled with its bitmaps marked for recycling before a new one
     * starts from the file path alone.
     */
    public void playGif(String path) {
        this.mPath = path;
        if (this.animTask != null) {
            this.animTask.setNeedRecyle(true);
            this.animTask.cancel();
            this.animTask = null;
        }
        this.animTask = GifAnimUtil.runGifAnim(this, path, -1, null, -1);
    }

    /**
     * Has no effect on GIFs; otherwise does the same reset as a double tap on a zoomed image and
     * redraws at once.
     */
    public void resetView() {
        if (!this.isGif) {
            this.matrix.reset();
            this.matrix.postScale(this.minScale, this.minScale);
            this.mode = this.DOUBLE_ZOOM;
            checkView();
            setImageMatrix(this.matrix);
            invalidate();
        }
    }

    public int getImgWidth() {
        return this.imgWidth;
    }

    public int getImgHeight() {
        return this.imgHeight;
    }

    /**
     * Releases the same resources as onDetachedFromWindow while the view stays attached.
     */
    public void stopGif() {
        if (!this.isGif) {
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            if (bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
                bd.getBitmap().recycle();
                setImageBitmap(null);
            }
        } else {
            if (this.decodeTast != null) {
                this.decodeTast.cancel(true);
                this.decodeTast = null;
            }
            if (this.animTask != null) {
                this.animTask.setNeedRecyle(true);
                this.animTask.cancel();
                this.animTask = null;
            }
            BitmapDrawable bd2 = (BitmapDrawable) getDrawable();
            if (bd2 != null && bd2.getBitmap() != null && !bd2.getBitmap().isRecycled()) {
                bd2.getBitmap().recycle();
                setImageBitmap(null);
            }
        }
    }

    /**
     * Decoding runs off the UI thread on the shared pool, and a decode already in progress is
     * cancelled first; the progress bar is hidden when decoding finishes.
     */
    public void playGifs(String path, ProgressBar pBar) {
        this.mPath = path;
        if (this.decodeTast != null) {
            this.decodeTast.cancel(true);
            this.decodeTast = null;
        }
        this.decodeTast = new DecodeFrame(this.mPath, pBar);
        if (gifTaskExecutor == null) {
            gifTaskExecutor = Executors.newCachedThreadPool();
        }
        this.decodeTast.executeOnExecutor(gifTaskExecutor, new Void[0]);
    }

    public void setNeedScale(boolean needScale) {
        this.needScalse = needScale;
    }

    public void setonCustomListener(onCustomListener onCustomListener2) {
        this.customListener = onCustomListener2;
    }

    /**
     * Decodes every frame of the GIF in the background, then on the UI thread replaces any running
     * animation with one fed by those frames.
     */
    public class DecodeFrame extends AsyncTask<Void, Integer, Void> {
        int currentIndex;
        GIF.Frame[] frameItems;
        private boolean needRecyle;
        long nextFrameTime;
        private ProgressBar pbBar;
        private String resultPath;

        public DecodeFrame(String path, ProgressBar pBar) {
            this.currentIndex = 0;
            this.nextFrameTime = 0;
            this.pbBar = null;
            this.resultPath = path;
            this.pbBar = pBar;
            // needRecyle is set only here, so a cancelled decode always recycles the frames it
            // produced.
            this.needRecyle = true;
        }

        protected void onPostExecute(Void result) {
            if (this.pbBar != null) {
                this.pbBar.setVisibility(View.INVISIBLE);
            }
            if (CommunityCustomDetialZoomImageView.this.animTask != null) {
                CommunityCustomDetialZoomImageView.this.animTask.setNeedRecyle(true);
                CommunityCustomDetialZoomImageView.this.animTask.cancel();
                CommunityCustomDetialZoomImageView.this.animTask = null;
            }
            CommunityCustomDetialZoomImageView.this.animTask = GifAnimUtil.runGifAnim(CommunityCustomDetialZoomImageView.this, this.resultPath, -1, this.frameItems, -1);
            super.onPostExecute(result);
        }

        protected Void doInBackground(Void... params) {
            // Decodes only once per task; the parse callback does nothing, and the whole frame
            // array is used once decoding returns.
            if (this.frameItems == null) {
                this.frameItems = new GifDecoder(new GifAction() {
                    @Override
                    public void parseOk(boolean parseStatus, int frameIndex) {
                    }
                }).decodeGIF(com.raltanor.utils.Util.readInSFromFile(this.resultPath));
            }
            return null;
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so frames from a cancelled
         * decode never reach an animation and their bitmaps are freed here.
         */
        protected void onCancelled() {
            super.onCancelled();
            if (this.needRecyle && this.frameItems != null) {
                for (GIF.Frame frame : this.frameItems) {
                    if (!(frame.image == null || frame.image.isRecycled())) {
                        frame.image.recycle();
                    }
                }
            }
        }
    }
}
