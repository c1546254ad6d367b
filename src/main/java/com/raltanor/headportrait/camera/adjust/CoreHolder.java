/*
 * Draws a bitmap centred on a bubble's offset and forwards touch events to that bubble. A down
 * event checks whether the raw touch falls in a box around the drawn centre, and the bubble
 * decides whether to take the gesture. That answer is stored in touched, so move, up and cancel
 * events only reach the bubble for a gesture that began on the bitmap. Touch points pass through
 * touchMatrix before the bubble sees them, while drawing maps the offset through baseMatrix.
 * bubble and bitmap must be assigned before draw or handleTouch runs.
 */
package com.raltanor.headportrait.camera.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * 拖拽、旋转、放大缩小文字的类
 * 
 */

public class CoreHolder{
    public CTextBubbleCore bubble;
    public Bitmap bitmap;


    /**
     * show() fires on each accepted down and move event, and onRelease() when an accepted gesture
     * ends by up or cancel.
     */
    public interface IListener{
        void show();
        void onRelease();
    }
    private RectF hitRect = new RectF();
    private PointF position = new PointF();
    private float[] touchPoints = new float[2];
    Paint bitmapPaint = new Paint();
    Paint highlightPaint = new Paint();
    Matrix matrix = new Matrix();
    private Matrix baseMatrix = new Matrix();
    /**
     * Maps view touch coordinates into the space the bubble works in; the caller sets it, and each
     * event point is mapped through it before use.
     */
    public Matrix touchMatrix = new Matrix();
    private boolean touched;
    private float[] drawPoints = new float[2];


    private IListener listener;


    public CoreHolder(){
        bitmapPaint.setFilterBitmap(true);
        highlightPaint.setColor(0xFF0000FF);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    private void mapPosition(float[] points){
        bubble.getPosition(position);
        points[0] = position.x;
        points[1] = position.y;
        baseMatrix.mapPoints(points);
    }

    /**
     * The half-extent is two thirds of the bitmap size, using integer division, so the box is
     * larger than the drawn image: a 90-pixel-wide bitmap gives 90*2/3 = 60, a 120-pixel box
     * around the centre.
     */
    private void computeBounds(float[] points, RectF rect){
        rect.left = points[0] - bitmap.getWidth()*2/3;
        rect.top = points[1] - bitmap.getHeight()*2/3;
        rect.right = points[0] + bitmap.getWidth()*2/3;
        rect.bottom = points[1] + bitmap.getHeight()*2/3;
    }

    public void draw(Canvas canvas){
        mapPosition(drawPoints);
        // The top-left corner is offset by half the bitmap size so that the mapped position lands
        // at the bitmap's centre.
        canvas.drawBitmap(bitmap, drawPoints[0] - bitmap.getWidth()/2, drawPoints[1] - bitmap.getHeight()/2, bitmapPaint);
    }

    public boolean handleTouch(MotionEvent event){
        float x = event.getX();
        float y = event.getY();
        float[] points = touchPoints;
        points[0] = x; points[1] = y;
        touchMatrix.mapPoints(points);
        x = points[0];
        y = points[1];
        boolean processed = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                bubble.getPosition(position);

                mapPosition(drawPoints);
                computeBounds(drawPoints, hitRect);
                // The hit test uses the raw event coordinates because drawPoints and hitRect are
                // in drawing space, not touchMatrix space.
                processed = hitRect.contains(event.getX(), event.getY());

                // CTextBubbleCore.handleTouch returns the flag it was given, so touched equals the
                // hit result.
                touched = bubble.handleTouch(x, y, processed);
                if(touched){
                    if(listener!=null){
                        listener.show();
                    }
                    processed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(touched){
                    bubble.onMove(x, y);
                    if(listener!=null){
                        listener.show();
                    }
                    processed = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // reset puts the bubble back in idle state 0, so stray moves after release are
                // ignored.
                if(touched) {
                    bubble.reset();
                    if(listener!=null){
                        listener.onRelease();
                    }
                    processed = true;
                }
                break;
        }
        return processed;
    }
}
