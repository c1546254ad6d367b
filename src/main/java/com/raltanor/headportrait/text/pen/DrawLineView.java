/*
 * Lets the user draw or erase freehand strokes over a scaled copy of a source bitmap, or pick a
 * color from that copy. Touch events build Paths that are registered with a PathHelper as soon as
 * a stroke starts. onDraw rebuilds paintBitmap on every frame from cacheBitmap, which holds
 * strokes pushed out of the undo history, and then from the live history. Call setSourceBitmap
 * first: it sizes every bitmap and creates the PathHelper that drawing, undo, redo and clearAll
 * use. Each history change is reported to the StepStateListener as the pair (has paths, can redo).
 */
package com.raltanor.headportrait.text.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

public class DrawLineView extends View {
    public static final int defaultColor = Color.parseColor("#db1608");
    /**
     * Composited output: it is cleared and redrawn from the cache plus the live paths on every
     * onDraw, so its pixels reflect only the last frame.
     */
    public Bitmap paintBitmap;

    /**
     * Shared by all instances; its CLEAR mode wipes the whole paint canvas at the start of each
     * frame.
     */
    private static final Paint clearPaint = new Paint();

    private static final Path emptyPath = new Path();

    /**
     * Mirrors pickerMode and is passed as the show flag of onPointPicked.
     */
    private boolean showPickNotice = false;

    private final DrawLineViewListener drawLineViewListener;

    /** 100 draws with the pen, any other value erases. */
    private int drawMode = 100;

    /** Canvas on the cache bitmap; paths pushed out of the undo history are drawn onto it. */
    Canvas cacheCanvas;

    private Paint bitmapPaint;

    /**
     * Stroke built by the current gesture; the same object sits in PathHelper's history, so points
     * added here appear on the next draw.
     */
    private Path currentPath;

    /**
     * Holds strokes pushed out of the undo history; created once in setSourceBitmap and replaced
     * by clearAll.
     */
    private Bitmap cacheBitmap;

    /**
     * Copy scaled to the listener's width; it is the color-picking source and sets the sizes, but
     * onDraw never draws it.
     */
    private Bitmap sourceBitmap;

    private Canvas paintCanvas;

    private int paintWidth;

    private int eraserWidth;

    private PathHelper pathHelper;

    private PorterDuffXfermode eraserXfermode;

    private int bitmapWidth;

    private int bitmapHeight;

    /**
     * Last accepted touch point; it changes only when a move passes the 4 px threshold, so small
     * jitter builds up until a move does.
     */
    private float lastX;

    private float lastY;

    private final OnNoticeListener noticeListener;

    private final StepStateListener stepStateListener;

    private OnColorSelectListener colorSelectListener;

    private boolean pickerMode = false;

    /**
     * Reused for every pick, so a listener that keeps it sees later picks overwrite it.
     */
    private PointF pickedPoint = new PointF();

    private int paintColor;

    private boolean showSource = false;

    /**
     * Bakes each evicted stroke into the cache so it stays visible after it can no longer be
     * undone; skipped once release has cleared cacheCanvas.
     */
    private PathHelper.DrawOutCallBack drawOutCallBack = new PathHelper.DrawOutCallBack() {
        @Override
        public void onPathDrawnOut(DrawPath drawPath) {
            if (DrawLineView.this.cacheCanvas != null) {
                DrawLineView.this.cacheCanvas.drawPath(drawPath.getPath(), drawPath.getPaint());
            }
        }
    };

    public DrawLineView(Context context, DrawLineViewListener listener, StepStateListener stepListener, OnNoticeListener noticeListener) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.paintColor = defaultColor;
        this.paintWidth = 50;
        this.eraserWidth = 50;
        // Sets the default color's alpha to 50 percent: (50 / 100) * 255 = 127.5, truncated to
        // 127.
        setPaintAlpha(50.0f);
        this.stepStateListener = stepListener;
        this.drawLineViewListener = listener;
        this.noticeListener = noticeListener;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            this.sourceBitmap = sourceBitmap;
            this.bitmapWidth = this.drawLineViewListener.getBitmapWidth();
            // Keeps the aspect ratio: an 800x600 source with a target width of 400 gives 400 / 800
            // * 600 = 300.
            this.bitmapHeight = (int) ((((((float) this.bitmapWidth) * 1.0f) / ((float) sourceBitmap.getWidth())) * 1.0f * ((float) sourceBitmap.getHeight())));
            this.sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, this.bitmapWidth, this.bitmapHeight, false);
            // The history and cache are created only on the first call, so later calls keep
            // existing strokes and the cache keeps its first size.
            if (this.pathHelper == null) {
                this.pathHelper = new PathHelper(this.drawOutCallBack);
                this.cacheBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                this.cacheCanvas = new Canvas(this.cacheBitmap);
            }
            // A new composite bitmap is made on every call, sized to the new dimensions.
            paintBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
            this.paintCanvas = new Canvas(paintBitmap);
            this.bitmapPaint = new Paint();
            this.bitmapPaint.setAntiAlias(true);
            this.eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            this.stepStateListener.onStepStateChanged(this.pathHelper.hasPaths(), this.pathHelper.canRedo());
        }
    }

    public void setPaintWidth(int width) {
        this.paintWidth = width;
    }

    public int getPaintWidth() {
        return this.paintWidth;
    }

    public void setEraserWidth(int width) {
        this.eraserWidth = width;
    }

    public int getEraserWidth() {
        return this.eraserWidth;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public int getPaintColor() {
        return this.paintColor;
    }

    public void undo() {
        this.pathHelper.undo(this);
        this.stepStateListener.onStepStateChanged(this.pathHelper.hasPaths(), this.pathHelper.canRedo());
    }

    public void redo() {
        this.pathHelper.redo(this);
        this.stepStateListener.onStepStateChanged(this.pathHelper.hasPaths(), this.pathHelper.canRedo());
    }

    public void clearAll() {
        this.pathHelper.clear(this);
        this.stepStateListener.onStepStateChanged(this.pathHelper.hasPaths(), this.pathHelper.canRedo());
        // Replacing the cache also removes strokes that were already baked in, which clearing the
        // history alone would leave on screen.
        recreateCacheBitmap();
    }

    private void recreateCacheBitmap() {
        if (!(this.cacheBitmap == null || this.cacheBitmap.isRecycled())) {
            this.cacheBitmap.recycle();
        }
        this.cacheBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        this.cacheCanvas = new Canvas(this.cacheBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(this.cacheBitmap == null || this.sourceBitmap == null)) {
            // Rebuilding from scratch each frame makes undone strokes disappear; eraser strokes
            // drawn after the cache then clear pixels of cached strokes in this frame.
            this.paintCanvas.drawPaint(clearPaint);
            this.paintCanvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.bitmapPaint);
            this.pathHelper.drawPaths(this.paintCanvas);
            // With showSource set, the composite is still rebuilt but nothing is drawn to the
            // view.
            if (!this.showSource) {
                canvas.drawBitmap(paintBitmap, 0.0f, 0.0f, this.bitmapPaint);
            }
        }
    }

    public void setPaintAlpha(float alpha) {
        // Keeps the RGB of the current color and replaces only its alpha; alpha is expected as a
        // percentage from 0 to 100.
        this.paintColor = Color.argb((int) ((alpha / 100.0f) * 255.0f), Color.red(this.paintColor), Color.green(this.paintColor), Color.blue(this.paintColor));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean needInvalidate = false;
        // Returning false on a down event means Android sends this view no more events of that
        // gesture.
        if (this.drawLineViewListener.isTouchEnabled()) {
            // Masked actions 0, 1, 2 and 3 are MotionEvent's DOWN, UP, MOVE and CANCEL.
            switch (ev.getActionMasked()) {
                case 0:
                    // In picker mode, down and move events only sample colors and return early
                    // without invalidating.
                    if (this.pickerMode) {
                        pickColor(ev);
                        return true;
                    }
                    touchDown(ev);
                    break;
                case 1:
                case 3:
                    // a touch without movement leaves an empty path behind; drop it
                    if (this.currentPath != null && this.currentPath.isEmpty()) {
                        this.pathHelper.undo(null);
                        this.currentPath = null;
                        this.stepStateListener.onStepStateChanged(this.pathHelper.hasPaths(), this.pathHelper.canRedo());
                    }
                    // Ends each gesture by reporting a pick with show false and no point.
                    this.noticeListener.onPointPicked(false, null, 0);
                    this.noticeListener.onStateChanged();
                    break;
                case 2:
                    if (this.pickerMode) {
                        pickColor(ev);
                        return true;
                    }
                    touchMove(ev);
                    this.drawLineViewListener.onDrawing();
                    break;
            }
            invalidate();
            needInvalidate = true;
        }
        return needInvalidate;
    }

    public void setPickerMode(boolean pickerMode, OnColorSelectListener selectListener) {
        this.pickerMode = pickerMode;
        this.colorSelectListener = selectListener;
        this.showPickNotice = pickerMode;
    }

    public void setShowSource(boolean isShowSource) {
        boolean changed = false;
        if (this.showSource != isShowSource) {
            changed = true;
        }
        this.showSource = isShowSource;
        if (changed) {
            invalidate();
        }
    }

    private void pickColor(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are used directly as pixel coordinates, which matches onDraw drawing
        // at the origin; touches outside the bitmap are ignored.
        if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled() && x >= 0 && x < this.sourceBitmap.getWidth() && y >= 0 && y < this.sourceBitmap.getHeight()) {
            int pixel = this.sourceBitmap.getPixel(x, y);
            this.pickedPoint.set((float) x, (float) y);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            int alpha = Color.alpha(pixel);
            int color = Color.argb(alpha, red, green, blue);
            if (this.colorSelectListener != null) {
                this.colorSelectListener.onColorSelected(color);
            }
            this.noticeListener.onPointPicked(this.showPickNotice, this.pickedPoint, color);
            this.noticeListener.onStateChanged();
        }
    }

    /**
     * The empty path enters the history at once, so undo is enabled from touch down; the up event
     * drops it again if no movement followed.
     */
    private void startPath() {
        this.currentPath = new Path();
        if (this.drawMode == 100) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(this.paintColor);
            paint.setStrokeWidth((float) this.paintWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // No xfermode, so pen strokes paint normally over what lies below.
            paint.setXfermode(null);
            this.pathHelper.addPath(this.currentPath, paint);
        } else {
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(-9414326);
            paint2.setAlpha(255);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeJoin(Paint.Join.ROUND);
            paint2.setStrokeCap(Paint.Cap.ROUND);
            paint2.setStrokeWidth((float) this.eraserWidth);
            // CLEAR makes the stroke erase the pixels it covers, so its color does not show.
            paint2.setXfermode(this.eraserXfermode);
            paint2.setStrokeWidth((float) this.eraserWidth);
            this.pathHelper.addPath(this.currentPath, paint2);
        }
        this.stepStateListener.onStepStateChanged(this.pathHelper.hasPaths(), this.pathHelper.canRedo());
    }

    private void touchDown(MotionEvent event) {
        startPath();
        float x = event.getX();
        float y = event.getY();
        this.lastX = x;
        this.lastY = y;
    }

    public void setDrawMode(int mode) {
        this.drawMode = mode;
    }

    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float preX = this.lastX;
        float preY = this.lastY;
        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);
        // Moves under 4 px on both axes are ignored. Example: last (10, 10) and now (20, 14) give
        // dx 10, so a curve is added with control point (10, 10) that ends at the midpoint (15,
        // 12).
        if (dx >= 4.0f || dy >= 4.0f) {
            // The first accepted move anchors the path at the down point.
            if (this.currentPath.isEmpty()) {
                this.currentPath.moveTo(preX, preY);
            }
            // Using the previous touch as control point and ending at midpoints smooths the line
            // between samples.
            this.currentPath.quadTo(preX, preY, (x + preX) / 2.0f, (y + preY) / 2.0f);
            this.lastX = x;
            this.lastY = y;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once the cache is gone, the null check in onDraw stops all drawing.
        if (!(this.cacheBitmap == null || this.cacheBitmap.isRecycled())) {
            this.cacheBitmap.recycle();
            this.cacheBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    public void release() {
        Bitmap originalBitmap = this.drawLineViewListener.getSourceBitmap();
        // Only the scaled copy is recycled; when it is the same object as the listener's bitmap it
        // is left alone, since the listener still owns it.
        if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled() || this.sourceBitmap == originalBitmap)) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        this.currentPath = null;
        this.cacheCanvas = null;
    }

    /**
     * Supplies the source bitmap and the target width, gates touch handling and is told of each
     * drawing move.
     */
    public interface DrawLineViewListener {
        Bitmap getSourceBitmap();

        int getBitmapWidth();

        boolean isTouchEnabled();

        void onDrawing();
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    public interface OnNoticeListener {
        void onStateChanged();

        void onPointPicked(boolean show, PointF point, int color);
    }

    /**
     * canUndo is true whenever the history holds any path.
     */
    public interface StepStateListener {
        void onStepStateChanged(boolean canUndo, boolean canRedo);
    }
}
