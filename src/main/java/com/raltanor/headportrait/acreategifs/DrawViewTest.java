/*
 * Shows one editable overlay on a canvas. A TextBubbleCore holds the overlay's translation, scale
 * and rotation, and draw turns that into a matrix. With that matrix it paints the source bitmap
 * centred on the origin and a dashed border. While the text info is selected, it also paints three
 * handle icons at the bubble's handle points, mapped through the same matrix. handleTouch feeds
 * motion events into the bubble: the down hit test decides whether this overlay owns the gesture,
 * moves drag or pinch-scale it, and up acts on the bubble's mode and then resets it. The three
 * handle bitmaps must be set before a selected item is drawn.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Gif编辑显示封装类
 */
public class DrawViewTest {
    protected Bitmap scaleHandleBitmap;
    protected Bitmap rotateHandleBitmap;
    protected Bitmap deleteHandleBitmap;
    public DrawTextinfo textInfo;
    private Bitmap sourceBitmap;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected Paint handlePaint = new Paint();
    private TextPaint textPaint = null;
    private RectF contentRect = new RectF();
    private PaintFlagsDrawFilter drawFilter = null;
    protected Matrix transform = new Matrix();
    public boolean mirrored;//是否翻转
    protected PointF tempPoint = new PointF();
    private float angle = 0;
    /**
     * Scratch pair reused by draw to map each handle point through the transform, with x at index
     * 0 and y at index 1.
     */
    protected float[] mappedPoints = new float[2];
    /**
     * Position of the last ACTION_DOWN, compared with later moves to tell a drag from a tap.
     */
    private float downX, downY;
    public DrawContentBean contentBean = new DrawContentBean();
    public boolean enabled = true;
    private float maxSize = 320;
    /**
     * Offsets in pixels, assigned by initDefaults and fed into the bubble's control points by the
     * constructor.
     */
    protected int smallOffset = 0;
    protected int mediumOffset = 0;
    protected int largeOffset = 0;
    protected int maxOffset = 0;
    private RectF viewRect = new RectF();
    private RectF clipRect = new RectF();
    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dashes of 20 pixels drawn and 10 skipped, starting at phase 1.
     */
    PathEffect dashEffect = new DashPathEffect(new float[]{20, 10}, 1);
    RectF borderRect = new RectF();
    protected Matrix flipMatrix = new Matrix();
    public Paint bitmapPaint = new Paint();
    private Path path = new Path();
    private boolean dragged = false;
    public TextBubbleCore bubble = new TextBubbleCore();
    /**
     * True when the last ACTION_DOWN hit the bubble; move and up handling depend on it.
     */
    boolean touching = false;
    /**
     * Finger spacing at the last applied pinch step; zero means there is no baseline yet, so the
     * next two-finger move only records one.
     */
    private float pinchDistance;
    private Paint auxPaint = new Paint();

    //构造函数 整个谈层包含的所有元素都在这里被初始化
    public DrawViewTest(Context context, DrawTextinfo textInfo, RectF contentRect, DrawControl control) {
        this.control = control;

        // Must run before the control points below, which read largeOffset, maxOffset and
        // mediumOffset; these stay zero until initDefaults assigns 200, 400 and 40.
        initDefaults(context);


        bitmapPaint.setFilterBitmap(true);


        handlePaint.setAntiAlias(true);
        handlePaint.setFilterBitmap(true);

        this.textInfo = textInfo;

        // Handle points are in the bubble's local space, whose origin is the content centre, on a
        // box 1.2 times the text width and 1.5 times its height. For width 100 and height 40, the
        // rotate handle sits at (60, 30), the scale handle at (-60, -30) and the move handle at
        // (60, -30).
        bubble.setRotateHandle(new PointF(this.textInfo.getWidth() * 0.5f * 1.2f, this.textInfo.getHeight() * 0.5f * 1.5f), 50);
        bubble.setScaleHandle(new PointF(this.textInfo.getWidth() * -0.5f * 1.2f, this.textInfo.getHeight() * -0.5f * 1.5f), 50);
        bubble.setMoveHandle(new PointF(this.textInfo.getWidth() * 0.5f * 1.2f, this.textInfo.getHeight() * -0.5f * 1.5f), 50);
        bubble.setHandleRadius(40);

        // Both branches pass the same three points at x 0 and y 0, 200 and 400. "fill" passes 40
        // with zeros for the last two arguments; other types pass 80, 0.75 and 0.1.
        if (this.textInfo.getFillType().equals("fill")) {
            bubble.setControlPoints(new PointF[]{new PointF(0, 0), new PointF(0, largeOffset), new PointF(0, maxOffset)}, 1f, mediumOffset, 0f, 0f);
        } else {
            int offset = mediumOffset * 2;
            if(this.textInfo.getDrawType().equals("drawOval")){
                offset = mediumOffset * 2;
            }
            bubble.setControlPoints(new PointF[]{new PointF(0, 0), new PointF(0, largeOffset), new PointF(0, maxOffset)}, 1f, offset, 0.75f, 0.1f);
        }

        control.getWidth();
        bubble.setScale(1f);

        bubble.setMinScale(0.2f);
        bubble.setMaxScale(2f);


        bubble.setRotation(0f);

        // Puts the bubble origin at the centre of the text rectangle: left 10, top 20, width 100
        // and height 40 give (60, 40).
        bubble.setTranslation(this.textInfo.getLeft() + this.textInfo.getWidth() * 0.5f, this.textInfo.getTop() + this.textInfo.getHeight() * 0.5f);
        clickListener = clickListener;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.textInfo.setEditable(true);
        bubble.setBounds(contentRect);
    }

    /**
     * Paints the content in bubble space, then the handles in screen space.
     */
    protected void draw(Canvas canvas, long currentTime){
        // The bubble matrix is copied into transform and still holds it after restore, so the
        // handles below are placed with the same transform the content was drawn with.
        bubble.getMatrix(transform);
        canvas.save();
        canvas.concat(transform);
        // The flip is applied after the bubble transform, so x mirrors about the bubble origin and
        // the content flips in place without moving.
        if (mirrored) {
            flipMatrix.reset();
            flipMatrix.postScale(-1, 1);
            canvas.concat(flipMatrix);
        }
        // Drawn under the same transform, so the border rotates, scales and flips with the
        // content.
        drawBorder(canvas);

        // Offsetting by half the bitmap size centres it on the origin; a 200x100 bitmap is drawn
        // from (-100, -50).
        canvas.drawBitmap(sourceBitmap, (float) bitmapWidth * -0.5f, (float) bitmapHeight * -0.5f, bitmapPaint);
        // Restoring first keeps the handle icons unscaled and unrotated; only their positions
        // follow the transform.
        canvas.restore();

        // Each icon is centred on its mapped point by subtracting half its own width and height.
        if(textInfo.isSelected()){
            mappedPoints[0] = bubble.getRotateHandle().x;
            mappedPoints[1] = bubble.getRotateHandle().y;
            transform.mapPoints(mappedPoints);
            canvas.drawBitmap(rotateHandleBitmap, mappedPoints[0] - (float) rotateHandleBitmap.getWidth() * 0.5f, mappedPoints[1] - (float) rotateHandleBitmap.getHeight() * 0.5f, handlePaint);

            mappedPoints[0] = bubble.getScaleHandle().x;
            mappedPoints[1] = bubble.getScaleHandle().y;
            transform.mapPoints(mappedPoints);
            canvas.drawBitmap(scaleHandleBitmap, mappedPoints[0] - (float) scaleHandleBitmap.getWidth() * 0.5f, mappedPoints[1] - (float) scaleHandleBitmap.getHeight() * 0.5f, handlePaint);

            mappedPoints[0] = bubble.getMoveHandle().x;
            mappedPoints[1] = bubble.getMoveHandle().y;
            transform.mapPoints(mappedPoints);
            // The move handle point is drawn with the delete icon.
            canvas.drawBitmap(deleteHandleBitmap, mappedPoints[0] - (float) deleteHandleBitmap.getWidth() * 0.5f, mappedPoints[1] - (float) deleteHandleBitmap.getHeight() * 0.5f, handlePaint);
        }

    }
    /**
     * Skipped unless the item is selected. The paint is set up again on every call. The rectangle
     * comes from the bubble's bounds and is drawn in whatever space the canvas holds, which in
     * draw is the bubble's.
     */
    protected void drawBorder(Canvas canvas){
        if(!textInfo.isSelected())return;
        bubble.getBounds(borderRect);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#157dfb"));
        borderPaint.setShadowLayer(3,1,1,Color.parseColor("#000000"));
        borderPaint.setStrokeWidth(3);
        borderPaint.setPathEffect(dashEffect);
        canvas.drawRect(borderRect, borderPaint);
    }
    /**
     * Returns true for a down that hits the bubble, for any extra pointer going down, and for
     * moves in a gesture that began on the bubble. Up, cancel and any other action return false.
     */
    public boolean handleTouch(MotionEvent motionEvent){
        float x = motionEvent.getX(),
                y = motionEvent.getY();

        // Masking drops the pointer index, so ACTION_POINTER_DOWN matches whichever finger went
        // down.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                downX = x;
                downY = y;
                // Clears the pinch baseline so the spacing from an earlier gesture is not reused.
                pinchDistance = 0;
                touching = bubble.hitTest(x, y);
                return touching;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Mode 5 asks the control to remove the current item and mode 6 toggles mirroring.
                // The bubble is reset afterwards whatever the mode.
                if (touching) {
                    switch (bubble.mode) {
                        case 5:
                            if (control != null) {
                                control.removeCurrent();
                            }
                            break;
                        case 3:
                            if (this instanceof DrawGifView) {
                                if ((((DrawGifView) this).pinned)) {
                                    break;
                                }


                            }
                            break;
                        case 6:
                            mirrored = !mirrored;
                            break;
                    }
                    bubble.reset();
                } else {
                    // A gesture that began off the bubble deselects the item, so the next draw
                    // shows no border or handles.
                    textInfo.setSelected(false);
                    return false;
                }
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:

                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {

                    if (motionEvent.getPointerCount() == 2) {
                        // treat as double finger - need to have two to initialize
                        float tx = motionEvent.getX(0) - motionEvent.getX(1);
                        float ty = motionEvent.getY(0) - motionEvent.getY(1);
                        float distance = (float) Math.sqrt((tx * tx + ty * ty));
                        // The first two-finger move only records the spacing, so the scale ratio
                        // is never divided by zero.
                        if (pinchDistance == 0) {
                            pinchDistance = distance;
                        } else {
                            // Scaling waits until the spacing changes by at least 10 pixels and
                            // then scales by the ratio. Going from 200 to 212 scales by 1.06, and
                            // 212 becomes the new baseline, so the steps compound.
                            if (distance - pinchDistance >= 10 || distance - pinchDistance <= -10) {
                                float scale = distance / pinchDistance;
                                bubble.scaleBy(scale);
                                pinchDistance = distance;
                            }
                        }
                    } else {

                        // Modes 1 to 3 move the bubble with a single finger; other modes ignore
                        // single-finger moves.
                        switch (bubble.mode) {
                            case 3:
                            case 2:
                            case 1:
                                // a locked gif view keeps its position but still tracks dragging
                                if (!(this instanceof DrawGifView) || !((DrawGifView) this).pinned) {
                                    bubble.drag(x, y);
                                }
                                // Set once the finger moves more than 10 pixels from the down
                                // point on either axis, and cleared only by the next down.
                                if (!this.dragged && (Math.abs(this.downX - motionEvent.getX()) > 10.0F || Math.abs(this.downY - motionEvent.getY()) > 10.0F)) {
                                    this.dragged = true;
                                }
                                break;
                        }



                    }
                    return true;
                }
                return false;

        }


        return false;
    }



    /**
     * Assigns fixed pixel offsets; the constructor reads them right after this call.
     */
    private void initDefaults(Context context) {

        smallOffset = 20;
        mediumOffset = 40;
        largeOffset = 200;
        maxOffset = 400;

    }

    /**
     * Each handle setter returns this so they can be chained after construction; draw reads all
     * three bitmaps while the item is selected.
     */
    public DrawViewTest setRotateHandleBitmap(Bitmap handle) {
        rotateHandleBitmap = handle;
        return this;
    }


    public DrawViewTest setDeleteHandleBitmap(Bitmap handle) {
        deleteHandleBitmap = handle;
        return this;
    }

    public DrawViewTest setScaleHandleBitmap(Bitmap handle) {
        scaleHandleBitmap = handle;
        return this;
    }

    /**
     * Set by the constructor; handleTouch checks it for null before calling removeCurrent.
     */
    protected DrawControl control;


    public DrawControl.TextBackOnClickListener clickListener = null;

    /**
     * Recycles the source bitmap at most once; draw paints that bitmap, so it must not run after
     * this call.
     */
    public void recycleBitmap() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }
}
