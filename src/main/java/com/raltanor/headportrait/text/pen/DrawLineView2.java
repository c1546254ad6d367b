/*
 * Shows a source bitmap fitted into the view and lets the user paint strokes over it, with pan and
 * zoom, undo and redo, and a color-pick mode. Strokes are stored as paths in bitmap coordinates
 * and repainted onto a white drawing layer that is MULTIPLY-blended over the source, so white
 * areas leave the source as it is. On screen, position is offset plus drag and size is baseScale
 * times dragScale: setTransform sets the drag part, commitTransform folds it into the base, and
 * onDraw clamps it against the view edges. setIGetViewWH must be called before setSourceBitmap or
 * any touch, because both use the static callback. setSourceBitmap must come after the view has
 * its size, because the fit uses the recorded view size.
 */
package com.raltanor.headportrait.text.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.text.path.MyDrawSinglePath;
import com.raltanor.headportrait.text.peninterface.IColorSelectListener;
import com.raltanor.headportrait.text.peninterface.IGetViewHW;
import com.raltanor.headportrait.utils.SystemBlackToast;

import java.util.concurrent.CopyOnWriteArrayList;

public class DrawLineView2 extends View {
    private Bitmap sourceBitmap;
    /**
     * When true, onDraw draws only cachedBitmap, the single composite built by commitTransform.
     * startStroke and fitBitmapToView set it back to false so live strokes show.
     */
    public boolean useCachedBitmap;  //是否启用缓存图
    private int bitmapWidth;   //框的原始宽度
    private int bitmapHeight;   //框的原始高度
    private int viewWidth;   //view的宽度
    private int viewHeight;   //view的高度
    /**
     * Pixels the fitted bitmap is lifted above the vertical center. Only fitBitmapToView reads it,
     * so set it before setSourceBitmap.
     */
    int dyUp=0;

    private int scaledWidth;   //框缩放适应view后的 宽度
    private int scaledHeight;   //框缩放适应view后的 高度
    private int fittedWidth;   //框缩放适应view后的 宽度
    private int fittedHeight;   //框缩放适应view后的 高度
    private int pendingWidth;
    private int pendingHeight;

    private float offsetX;   //框居中需要的x偏移量（用于缩放，缩放时根据中心点缩放！）
    private float offsetY;   //框居中需要的y偏移量
    /**
     * Screen pixels per bitmap pixel, without the uncommitted dragScale. Drawing and touch mapping
     * both use baseScale * dragScale.
     */
    private float baseScale;   //框适应view的缩放比

    //img是第一次适应页面时的展示（含缩放，x偏移量，y偏移量）
    //dragX：缩放后，img还需要的偏移量
    //dragY：缩放后，img还需要的偏移量
    private float dragX;
    private float dragY;
    /**
     * Uncommitted zoom factor multiplied onto baseScale; 1 means no extra zoom.
     */
    private float dragScale;
    /**
     * Bitmap-sized composite of the source and the drawing layer. setSourceBitmap allocates it and
     * refreshCachedBitmap fills it.
     */
    private Bitmap cachedBitmap = null;

    /**
     * Set by commitTransform so the next setTransform call stores its values without requesting a
     * redraw. It is cleared after that one call.
     */
    private boolean skipInvalidate;
    /**
     * Unclamped logical y of the bitmap's top edge on the first onDraw after a fit. The value
     * -10000 marks it as not yet recorded, and clampY changes nothing until it is set.
     */
    private float initialY;
    private Canvas drawingCanvas;
    /**
     * White layer the size of the source that holds the rendered strokes. Because it is
     * MULTIPLY-blended, its white pixels leave the source unchanged.
     */
    private Bitmap drawingLayer;
    /**
     * Live path of the stroke in progress, in bitmap coordinates. onDraw paints it only in
     * non-draw mode, and it is reset when the finger lifts.
     */
    private Path strokePath;
    /**
     * Committed strokes in drawing order, capped at maxStrokes. Copy-on-write lists let
     * redrawStrokes iterate over a fixed snapshot even if the list changes meanwhile.
     */
    private CopyOnWriteArrayList<MyDrawSinglePath> strokes;
    /**
     * Strokes removed by undo, newest last. redo takes from the end, and finishing a new stroke
     * empties the list.
     */
    private CopyOnWriteArrayList<MyDrawSinglePath> undoneStrokes;
    private MyDrawSinglePath currentPath;
    private Paint strokePaint;
    /**
     * View-sized capture of the screen. Color picks index it directly with touch coordinates.
     */
    private Bitmap snapshot;
    private Bitmap graffitiCache;
    private PointF colorPickPoint;
    private boolean colorPickMode;
    private IColorSelectListener colorSelectListener;
    private float firstCenterScale;
    private float currentX, currentY;
    private float downX, downY;
    /**
     * Static, so every instance shares one callback. setSourceBitmap, touches, undo, redo and
     * clearAll all call it without a null check.
     */
    private static IGetViewHW viewSizeCallback;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Canvas graffitiCanvas;
    private PorterDuffXfermode multiplyMode;
    private Paint bitmapPaint;
    private Context context;
    /**
     * Stroke cap: once the list holds this many, startStroke shows a toast instead of starting a
     * stroke.
     */
    private final int maxStrokes = 100;

    /**
     * Static composite target. Each setSourceBitmap reallocates it and every renderGraffiti call
     * overwrites it, so all callers receive the same bitmap.
     */
    private static Bitmap sharedGraffitiBitmap;

    /**
     * Only this constructor stores the context. Both constructors start with an identity drag,
     * empty stroke lists and initialY unset.
     */
    public DrawLineView2(Context context) {
        super(context);
        cachedBitmap = null;
        dragX = 0;
        dragY = 0;
        dragScale = 1;
        skipInvalidate = false;
        strokes = new CopyOnWriteArrayList<>();
        undoneStrokes = new CopyOnWriteArrayList<>();
        drawing = false;
        colorPickPoint = new PointF();
        colorPickMode = false;
        initialY = -10000;

        this.context = context;
    }

    public DrawLineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        cachedBitmap = null;
        dragX = 0;
        dragY = 0;
        dragScale = 1;
        skipInvalidate = false;
        strokes = new CopyOnWriteArrayList<>();
        undoneStrokes = new CopyOnWriteArrayList<>();
        drawing = false;
        colorPickPoint = new PointF();
        colorPickMode = false;
        initialY = -10000;
    }

    public void setDyUp(int dyUp) {
        this.dyUp = dyUp;
    }

    /**
     * Builds all per-image state: the cache, the white drawing layer, the mask and graffiti
     * bitmaps, and the paints, then fits the bitmap to the view. Existing strokes are kept and
     * repainted onto the new layer in bitmap coordinates.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        cachedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        // Sends three flags to the callback: whether strokes exist, whether undone strokes exist,
        // and whether either does. Every change to the lists sends the same three flags.
        viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
        drawingLayer = createBlankCopy(sourceBitmap);
        drawingCanvas = new Canvas(drawingLayer);
        drawingCanvas.drawColor(Color.WHITE);
        redrawStrokes(drawingCanvas, strokes);
        strokePaint = new Paint();
        strokePath = new Path();
        maskBitmap = createBlankCopy(sourceBitmap);
        sharedGraffitiBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        graffitiCanvas = new Canvas(sharedGraffitiBitmap);
        multiplyMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        useCachedBitmap = false;
        fitBitmapToView();
    }

    /**
     * Only records the size. Nothing is refitted here, so a resize after setSourceBitmap keeps the
     * old fit.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

    }

    //进入页面，使用höhe/breite比考的高或宽达到最大值，然后算出缩放比例，再缩放图->得到适应view的图，并且一切计算完毕
    private void fitBitmapToView() {
        // The axis with the larger bitmap-to-view ratio fills the view. Example: a 1000x500 bitmap
        // in a 500x500 view gives ratios 2 and 1, so width fills, scale is 0.5, size 500x250,
        // offsetX 0 and offsetY 125 - dyUp. While viewWidth or viewHeight is still 0, the ratios
        // are infinite or NaN.
        float bitmapWidthHeightRatio = bitmapWidth * 1.0f / viewWidth;
        float bitmapHeightWidthRatio = bitmapHeight * 1.0f / viewHeight;
        float resizeRatio;

        if (bitmapWidthHeightRatio > bitmapHeightWidthRatio) {
            scaledWidth = viewWidth;
            resizeRatio = 1.0f / bitmapWidthHeightRatio;
            fittedWidth = scaledWidth;
            scaledHeight = (int) (resizeRatio * bitmapHeight);
            fittedHeight = scaledHeight;
        } else {
            resizeRatio = 1.0f / bitmapHeightWidthRatio;
            scaledWidth = (int) (resizeRatio * bitmapWidth);
            fittedWidth = scaledWidth;
            scaledHeight = viewHeight;
            fittedHeight = scaledHeight;
        }
        baseScale = resizeRatio;
        // clampY uses this scale, the one at which the fitted bitmap is centered, as the starting
        // point of its vertical interpolation.
        firstCenterScale=baseScale;

        offsetX = (viewWidth - scaledWidth) / 2f;
        offsetY = (viewHeight - scaledHeight) / 2f - dyUp;

        dragX = 0;
        dragY = 0;
        dragScale = 1;
        initialY = -10000;
        resetMaskCanvas();
        useCachedBitmap = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null|| sourceBitmap.isRecycled())
            return;

        // The canvas is scaled by the total scale, so screen offsets are divided by it to get the
        // draw position in bitmap units. Example: offsetX 100, dragX 0 and scale 0.5 draw at x
        // 200, which lands at screen x 100.
        float scale = baseScale * dragScale;
        float logicalX = (offsetX + dragX) / scale;
        float logicalY = (offsetY + dragY) / scale;
        canvas.scale(scale, scale);

        float x = logicalX;
        // clampY runs before initialY is set, so the first frame is left unclamped and its y
        // becomes initialY. Both clamps write the corrected position back into dragX and dragY.
        float y = clampY(logicalY, scale);
        x = clampX(x, scale);
        if (initialY == -10000)
            initialY = y;
        if(!useCachedBitmap){
            // In non-draw mode the live path is also painted onto the drawing layer with the white
            // strokePaint, so the source shows unchanged beneath it.
            if (drawing && !GlobalPen.getCurrentPen().isDrawMode())
                drawingCanvas.drawPath(strokePath, strokePaint);
            canvas.drawBitmap(sourceBitmap, x, y, bitmapPaint);
            // MULTIPLY scales the source by the layer: white layer pixels keep the source color
            // and colored strokes tint it. The xfermode is removed right after because bitmapPaint
            // is shared with the other composites.
            bitmapPaint.setXfermode(multiplyMode);
            canvas.drawBitmap(drawingLayer, x, y, bitmapPaint);
            bitmapPaint.setXfermode(null);
        }else{
            // Cached mode draws one pre-blended bitmap with no paint and skips the per-frame layer
            // blend.
            canvas.drawBitmap(cachedBitmap, x, y, null);
        }
    }

    /**
     * Keeps the horizontal edges against the view. If the right edge would fall inside the view,
     * it is pinned to the view's right side. Otherwise, if the left edge is at or past the view's
     * left, it is pinned to 0. Example: view 500, bitmap 1000, scale 1 and logicalX -600 put the
     * right edge at 400, so logicalX becomes -500.
     */
    private float clampX(float logicalX, float scale) {
        if (logicalX < 0 && (bitmapWidth + logicalX) * scale <= viewWidth) {
            logicalX = viewWidth / scale - bitmapWidth;
            dragX = logicalX * scale - offsetX;
            return logicalX;
        }
        if (logicalX * scale >= 0) {
            logicalX = 0;
            dragX = logicalX * scale - offsetX;
        }
        return logicalX;
    }

    /**
     * Does nothing until initialY is recorded. It acts when the top edge is below the view top or
     * the bottom edge is above the view bottom. A bitmap taller than the view is then pinned to
     * that edge; a shorter one gets an interpolated y.
     */
    private float clampY(float logicalY, float scale) {
        if (initialY != -10000) {
            if (logicalY > 0) {
                if (bitmapHeight * scale > viewHeight) {
                    logicalY = 0;
                } else {
                    // y runs linearly from initialY at firstCenterScale to 0 at maxScale, the
                    // scale at which the height exactly fills the view. Example: height 500, view
                    // 500, firstCenterScale 0.5 and initialY 250 give maxScale 1, so scale 0.75
                    // yields 250 * 0.25 / 0.5 = 125. A zero denominator falls back to initialY.
                    float maxScale = viewHeight * 1.0f / bitmapHeight;
                    float denom = maxScale - firstCenterScale;
                    logicalY = denom != 0 ? initialY * ((maxScale - scale) / denom) : initialY;
                }
            } else if ((bitmapHeight + logicalY) * scale <= viewHeight) {
                if (bitmapHeight * scale > viewHeight) {
                    logicalY = viewHeight / scale - bitmapHeight;
                } else {
                    float maxScale = viewHeight * 1.0f / bitmapHeight;
                    float denom = maxScale - firstCenterScale;
                    logicalY = denom != 0 ? (maxScale - scale) / denom * initialY : initialY;
                }
            }
        }
        // dragY is rewritten on every path, so the clamped position carries into later frames and
        // into touch mapping.
        dragY = logicalY * scale - offsetY;
        return logicalY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. Down starts either a color sample or a stroke, moves extend it,
        // and up or cancel finishes it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 1 while a finger is down. Moves draw only in that state, and up or cancel sets
                // it back to 0.
                pointerState = 1;
                if (colorPickMode) {
                    pickColorAt(event);
                    return true;
                } else {
                    configureStrokePaint();
                    startStroke(event.getX(), event.getY());
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if (colorPickMode) {
                    pickColorAt(event);
                    return true;
                }
                // Points are converted with the current total scale into bitmap coordinates, so a
                // stroke stays in place under later pans and zooms.
                if (pointerState == 1 && !useCachedBitmap && strokes.size() < maxStrokes) {
                    currentX = event.getX();
                    currentY = event.getY();
                    // The point goes into the stored stroke, which is used for redraws, and into
                    // strokePath, which is used for the live overlay.
                    Path path = currentPath.getPath();
                    path.quadTo(
                            toCanvasX(currentX),
                            toCanvasY(currentY),
                            toCanvasX((currentX + currentX) / 2),
                            toCanvasY((currentY + currentY) / 2));
                    strokePath.quadTo(
                            toCanvasX(currentX),
                            toCanvasY(currentY),
                            toCanvasX((currentX + currentX) / 2),
                            toCanvasY((currentY + currentY) / 2));
                    // The whole layer is repainted from the list on every move, so the cost grows
                    // with the number of strokes.
                    redrawStrokes(drawingCanvas, strokes);
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                pointerState = 0;
                if (colorPickMode) {
                    // On lift, sends a not-visible update with no point and color 0.
                    viewSizeCallback.onPointUpdated(false, null, 0);
                    viewSizeCallback.onViewReset();

                    return true;
                } else {
                    // A new stroke, unless a pinch dropped it, empties the redo list.
                    if (strokes.contains(currentPath)) {
                        undoneStrokes.clear();
                        viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
                    }
                    // The live path is dropped and the layer is rebuilt from the list alone, so
                    // the finished stroke shows with its stored pen.
                    strokePath.reset();
                    clearDrawingLayer();
                    redrawStrokes(drawingCanvas, strokes);
                    invalidate();
                    return true;
                }
            default:
                return true;
        }
    }

    /**
     * Sets the uncommitted zoom and pan. onDraw may still overwrite dragX and dragY when it clamps
     * them.
     */
    public void setTransform(float scale, float x, float y) {
        dragScale = scale;
        dragX = x;
        dragY = y;

        if (!skipInvalidate) {
            invalidate();
        }
        skipInvalidate = false;
    }

    /**
     * 将当前的拖动和缩放并入基准缩放比与偏移量，并生成缓存图。
     */
    public void commitTransform() {
        // The drag is folded into the base values, so the offsets stay in screen units.
        baseScale *= dragScale;
        // Example: baseScale 0.5 with dragScale 2 becomes 1, and offsetX 20 with dragX -60 becomes
        // -40.
        offsetX += dragX;
        offsetY += dragY;
        dragX = 0;
        dragY = 0;
        dragScale = 1;
        // The picture is unchanged by the fold, so the next setTransform call does not redraw.
        skipInvalidate = true;

        fittedWidth = pendingWidth;
        fittedHeight = pendingHeight;

        refreshCachedBitmap();
    }

    /**
     * Blends the source and drawing layer at bitmap resolution into cachedBitmap and switches
     * onDraw to it. The next stroke switches back through startStroke.
     */
    private void refreshCachedBitmap() {
        useCachedBitmap = true;
        Canvas tempCanvas = new Canvas(cachedBitmap);
        tempCanvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(multiplyMode);
        tempCanvas.drawBitmap(drawingLayer, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(null);
    }


    private int pointerState;
    private boolean drawing;

    /**
     * Opens a stroke at the touch point with the global pen's color, width, alpha and mode. It
     * joins the list at once, so undo and the finger-up check already see it. At the cap, only a
     * toast appears and currentPath keeps its previous stroke.
     */
    private void startStroke(float x, float y) {
        drawing = true;
        useCachedBitmap = false;
        currentX = x;
        downX = currentX;
        currentY = y;
        downY = currentY;
        // The current point is moved one screen pixel right and down, so the first quad segment of
        // strokePath ends off the down point.
        currentX += 1;
        currentY += 1;
        if (strokes.size() < maxStrokes) {
            currentPath = new MyDrawSinglePath(
                    GlobalPen.getCurrentPen().getColor(),
                    GlobalPen.getCurrentPen().getWidth(),
                    GlobalPen.getCurrentPen().getAlpha(),
                    GlobalPen.getCurrentPen().isDrawMode()
            );
            Path path = currentPath.getPath();
            path.moveTo(toCanvasX(downX), toCanvasY(downY));
            strokes.add(currentPath);
            strokePath.reset();
            strokePath.moveTo(toCanvasX(downX), toCanvasY(downY));
            strokePath.quadTo(
                    toCanvasX(currentX),
                    toCanvasY(currentY),
                    toCanvasX((currentX + currentX) / 2),
                    toCanvasY((currentY + currentY) / 2));

            viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
            // Static flags mark unsaved paint in the activity and turn on the group's auto
            // refresh.
            CreateActivity.hasUnsavedPaint = true;
            MyActivityGroup.isAutoRefreshEnabled = true;
        } else {
            new SystemBlackToast(CreateActivity.instance, getResources().getString(R.string.comics_create_brush_maxdrawingsreached));
        }
    }

    private void resetMaskCanvas() {
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(Color.WHITE);
    }

    private void clearDrawingLayer() {
        if (drawingCanvas == null)
            drawingCanvas = new Canvas(drawingLayer);
        drawingCanvas.drawColor(Color.WHITE);
    }

    /**
     * Returns an opaque white ARGB bitmap with the same size as src; src's pixels are not copied.
     */
    public Bitmap createBlankCopy(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawColor(Color.WHITE);
        return result;
    }

    /**
     * The canvas is whitened first, so the result depends only on the list. Strokes are then drawn
     * in order with their own paints, each covering the earlier ones.
     */
    private void redrawStrokes(Canvas drawingCanvas, CopyOnWriteArrayList<MyDrawSinglePath> strokes) {
        drawingCanvas.drawColor(Color.WHITE);
        for (MyDrawSinglePath stroke : strokes) {
            drawingCanvas.drawPath(stroke.getPath(), stroke.getPen().getPaint());
        }
    }

    /**
     * Only in color pick mode: retakes the snapshot and sends it again.
     */
    public void sendSnapshot() {
        if (colorPickMode) {
            captureSnapshot();
            viewSizeCallback.onBitmapReady(snapshot);
        }
    }


    /**
     * Acts only while the live path has content: it clears that path and removes the newest
     * stroke. On lift that stroke is no longer in the list, so the redo list stays. In color pick
     * mode it also sends the not-visible update.
     */
    public void discardLastStroke() {
        if (strokePath.isEmpty());
        else {
            strokePath.reset();
            if(!strokes.isEmpty()) {
                strokes.remove(strokes.size() - 1);
                viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
            }
        }
        if(colorPickMode) {
            viewSizeCallback.onPointUpdated(false, null, 0);
            viewSizeCallback.onViewReset();
        }
    }

    /**
     * Inverse of onDraw's mapping, where screen x = canvas x * scale + offsetX + dragX. Example:
     * offsetX 100, dragX -20, scale 0.5 and screen x 180 give (180 - 100 + 20) / 0.5 = 200.
     */
    public float toCanvasX(float screenX) {
        return (screenX - offsetX - dragX) / (baseScale * dragScale);
    }

    public float toCanvasY(float screenY) {
        return (screenY - offsetY - dragY) / (baseScale * dragScale);
    }

    /**
     * Returns the drag that puts bitmap point canvasX at screenX at the current total scale.
     * Example: scale 2, canvasX 50, screenX 300 and offsetX 0 give 200.
     */
    public final float scaledOffsetX(float screenX, float canvasX) {
        return -canvasX * (baseScale * dragScale) + screenX - offsetX;
    }

    public final float scaledOffsetY(float screenY, float canvasY) {
        return -canvasY * (baseScale * dragScale) + screenY - offsetY;
    }

    /**
     * Moves the newest stroke to the redo list and rebuilds the layer. The flags are sent even
     * when there was nothing to undo.
     */
    public void undo() {
        if (strokes.size() > 0) {
            drawing = false;
            undoneStrokes.add(strokes.get(strokes.size() - 1));
            strokes.remove(strokes.size() - 1);
            clearDrawingLayer();
            redrawStrokes(drawingCanvas, strokes);
            invalidate();
        }
        viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
    }

    /**
     * Mirror of undo: the most recently undone stroke goes back to the end of the stroke list.
     */
    public void redo() {
        if (undoneStrokes.size() > 0) {
            drawing = false;
            strokes.add(undoneStrokes.get(undoneStrokes.size() - 1));
            undoneStrokes.remove(undoneStrokes.size() - 1);
            clearDrawingLayer();
            redrawStrokes(drawingCanvas, strokes);
            invalidate();
        }
        viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
    }

    /**
     * Empties both lists, so the clear itself cannot be undone.
     */
    public void clearAll() {
        drawing = false;
        strokes.clear();
        undoneStrokes.clear();
        clearDrawingLayer();
        invalidate();
        viewSizeCallback.onFlagsChanged(!strokes.isEmpty(), !undoneStrokes.isEmpty(),!strokes.isEmpty() | !undoneStrokes.isEmpty());
    }

    /**
     * Draw mode copies the global pen into strokePaint. Otherwise the paint is opaque white, which
     * lets the source show through the MULTIPLY blend wherever it is drawn.
     */
    private void configureStrokePaint() {
        if (GlobalPen.getCurrentPen().isDrawMode()) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(GlobalPen.getCurrentPen().getWidth());
            strokePaint.setColor(GlobalPen.getCurrentPen().getColor());
            strokePaint.setAlpha(GlobalPen.getCurrentPen().getAlpha());
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setXfermode(null);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(GlobalPen.getCurrentPen().getWidth());
            strokePaint.setColor(Color.WHITE);
            strokePaint.setAlpha(255);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(GlobalPen.getCurrentPen().getWidth());
        }
    }

    /**
     * Only the committed base scale; an uncommitted dragScale is left out.
     */
    public float getCurrentScale() {
        return baseScale;
    }

    public float getFirstCenterScale() {
        return firstCenterScale;
    }

    /**
     * Renders the whole view into a new view-sized bitmap and recycles the previous one. The draw
     * filter adds anti-aliasing and bitmap filtering to every paint in the pass. onDraw runs here
     * too, clamping included.
     */
    public void captureSnapshot() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas snapshotCanvas = new Canvas(snapshot);
        snapshotCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        draw(snapshotCanvas);
    }

    public void releaseSnapshot() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        invalidate();
    }

    /**
     * Reads the snapshot pixel under the finger, which is the on-screen blended color. Touches
     * outside the snapshot, or made when no snapshot exists, are ignored. The same PointF object
     * is reused on every pick.
     */
    private void pickColorAt(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        if (snapshot == null)
            return;
        if (snapshot.isRecycled())
            return;
        if (touchX < 0 || touchX >= snapshot.getWidth())
            return;
        if (touchY < 0 || touchY >= snapshot.getHeight())
            return;
        int selectedColor = snapshot.getPixel(touchX, touchY);
        colorPickPoint.set(touchX, touchY);
        if (colorSelectListener != null) {
            colorSelectListener.onColorSelected(selectedColor);
        }
        viewSizeCallback.onPointUpdated(colorPickMode, colorPickPoint, selectedColor);
        viewSizeCallback.onViewReset();
    }

    public void setColorPickMode(boolean isEnabled) {
        colorPickMode = isEnabled;
        if (colorPickMode) {
            //开启 准备图片
            captureSnapshot();
            viewSizeCallback.onBitmapReady(snapshot);
        } else {
            //关闭 释放图片
            releaseSnapshot();
        }
    }

    public void setColorSelectListener(IColorSelectListener listener) {
        colorSelectListener = listener;
    }

    public static void setIGetViewWH(IGetViewHW iGetViewHW) {
        viewSizeCallback = iGetViewHW;
    }

    /**
     * Blends the source and drawing layer at bitmap resolution into the shared static bitmap and
     * returns it. A later call overwrites what was returned.
     */
    public Bitmap renderGraffiti() {
        graffitiCanvas =new Canvas(sharedGraffitiBitmap);
        graffitiCanvas.drawColor(Color.WHITE);
        graffitiCanvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(multiplyMode);
        graffitiCanvas.drawBitmap(drawingLayer, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(null);
        return sharedGraffitiBitmap;
    }

    /**
     * Returns a new bitmap of the drawing layer alone, without the source, at the source's size.
     * Returns null when there is no source or layer, or the layer is recycled. The previous result
     * is only dropped from the field.
     */
    public Bitmap getGraffitiBitmap() {
        if (graffitiCache != null && !graffitiCache.isRecycled()) {
            graffitiCache.isRecycled();
            graffitiCache = null;
        }
        if (sourceBitmap == null)
            return null;
        else {
            if (drawingLayer == null)
                return null;
            if (drawingLayer.isRecycled())
                return null;
            graffitiCache = Bitmap.createScaledBitmap(drawingLayer, bitmapWidth, bitmapHeight, true);
            return graffitiCache;
        }
    }
}
