/*
 * Draws a menu button whose outline and hit area form a polygon given as flat x,y pairs. setImage
 * or setImageAsync supply the bitmap, and updateShape scales it to cover the view. updateShape
 * also builds a fill path from the points and a stroke path whose vertices are offset by the
 * stroke width. onDraw clips the bitmap to the stroke path, then paints a screen-mode fill and a
 * darken-mode outline, all scaled by the press scale. onTouchEvent hit-tests with containsPoint,
 * shrinks the button to 0.9 while it is pressed inside, and calls performClick on release.
 */
package com.raltanor.headportrait.daohang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.community.util.DisplayUtil;

public class MenuClipView extends View {
    private PorterDuffXfermode screenMode, darkenMode;
    private Paint bitmapPaint, strokePaint;
    private Matrix bitmapMatrix;
    private Bitmap bitmap;
    private int bitmapWidth, bitmapHeight;
    private Path fillPath, strokePath;
    /**
     * This field is static, so all instances share the value last set by any constructor: the
     * larger of 0.8dp in pixels and 2.
     */
    private static int strokeWidth = 1;
    private float[] points, touchPoint;
    private int pressState;
    private float scale;
    private MenuClipView pressedView;

    public IconDHolder iconHolder;

    public class IconDHolder{
        public String iconPath, iconName;
        /** Where the icon is fetched from, and the MD5 it must have. */
        public String url, signValue;
    }

    private boolean loading;

    public MenuClipView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iconHolder = new IconDHolder();
        strokeWidth = Math.max(DisplayUtil.dip2px(context, 0.8f), 2);
        scale = 1;
        pressState = 0;
        pressedView = null;
        touchPoint = new float[2];
        bitmapMatrix = new Matrix();
        fillPath = new Path();
        strokePath = new Path();
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        screenMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        darkenMode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        loading = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a bitmap exists and any pending async swap has run.
        if(bitmap==null||loading)
            return;
        // The scale is applied about the view centre before the save, so the clip, fill and
        // outline all shrink together. At 0.9, a 200px-wide view keeps its centre at 100.
        canvas.scale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.save();
        canvas.clipPath(strokePath, Region.Op.INTERSECT);
        if(bitmap!=null) {
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        }
        canvas.restore();

        // The translucent fill comes first and the outline second. Both reuse strokePaint, so
        // style, colour and xfermode are reset for each.
        strokePaint.setColor(Color.argb(0x66, 0, 0, 0));
        strokePaint.setXfermode(screenMode);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(fillPath, strokePaint);

        strokePaint.setColor(Color.argb(0xB2, 82, 87, 98));
        strokePaint.setXfermode(darkenMode);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(strokePath, strokePaint);
        super.onDraw(canvas);
    }

    /**
     * After this, onDraw returns early until a new image is set.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Uses the w and h passed by the caller. The clip array is kept as given, not copied, so later
     * changes to it affect the next updateShape.
     */
    public void setImage(final Bitmap bitmap, final float[] clips, final int w, final int h){
        this.bitmap = bitmap;
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        this.points = clips;
        updateShape(w, h);
        invalidate();
    }

    /**
     * A null bitmap is ignored. loading blocks drawing and touches until the posted runnable runs.
     * That runnable recycles the previous bitmap, sizes the new one to the view's own size at that
     * time instead of w and h, and keeps the existing points.
     */
    public void setImageAsync(final Bitmap bitmap, final int w, final int h){
        if(bitmap==null)
            return;
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                if(MenuClipView.this.bitmap!=null) {
                    MenuClipView.this.bitmap.recycle();
                }
                MenuClipView.this.bitmap = bitmap;
                bitmapWidth = MenuClipView.this.bitmap.getWidth();
                bitmapHeight = MenuClipView.this.bitmap.getHeight();
                final int w = MenuClipView.this.getWidth();
                final int h = MenuClipView.this.getHeight();
                updateShape(w, h);
                loading = false;
                // Redraws 10ms later, once loading is false.
                postInvalidateDelayed(10);
            }
        });
    }

    private void updateShape(int w, int h) {
        bitmapMatrix.reset();
        // Centre-crop: the bitmap's centre goes to the origin, it is scaled by the larger ratio,
        // then moved to the view centre. A 100x50 bitmap in a 200x200 view gets ratios 2 and 4, so
        // it is scaled by 4 to 400x200, which covers the view.
        bitmapMatrix.postTranslate(-bitmapWidth / 2.0f, -bitmapHeight / 2.0f);
        float scale = Math.max(w * 1.0f / bitmapWidth, h * 1.0f / bitmapHeight);
        bitmapMatrix.postScale(scale, scale);
        bitmapMatrix.postTranslate(w / 2.0f, h / 2.0f);
        fillPath.reset();
        strokePath.reset();
        if (points != null) {
            int length = points.length;
            // A polygon needs at least three points, which is six floats.
            if(length>=6) {
                fillPath.moveTo(points[0], points[1]);
                // Stroke vertices are offset by +/- strokeWidth according to index: first (+,+),
                // second (+,-), third (-,-), fourth (-,+), and any later ones (+,+). For corners
                // given as top-left, bottom-left, bottom-right, top-right, this moves each corner
                // inward.
                strokePath.moveTo(points[0] + strokeWidth, points[1] + strokeWidth);
                int ps, pe;
                for (int i = 2; i < length; i += 2) {
                    fillPath.lineTo(points[i], points[i + 1]);
                    ps = strokeWidth;
                    pe = strokeWidth;
                    if(i==2){
                        pe = -strokeWidth;
                    }
                    if(i==4){
                        ps = -strokeWidth;
                        pe = -strokeWidth;
                    }
                    if(i==6){
                        ps = -strokeWidth;
                        pe = strokeWidth;
                    }
                    strokePath.lineTo(points[i] + ps, points[i + 1] + pe);
                }
            }
            // Closes both paths back at the first vertex.
            fillPath.lineTo(points[0], points[1]);
            strokePath.lineTo(points[0] + strokeWidth, points[1] + strokeWidth);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
         if (points == null) { return false; }
        if(loading)
            return false;
        try {
            // Masking the low byte removes the pointer index, so multi-touch actions match their
            // plain constants.
            int action = event.getAction() & 0xFF;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchPoint[0] = event.getX();
                    touchPoint[1] = event.getY();
                    // A press outside the polygon returns false, so this view declines the
                    // gesture.
                    if (!containsPoint(touchPoint, points, true)) {
                        return false;
                    }
                    if(pressedView!=null){
                        pressedView.setButtonScale(1.0f);
                    }
                    pressedView = this;
                    setButtonScale(0.9f);
                    pressState = 1;
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                    return true;
                // Moving outside the polygon releases the press and restores the scale. Moving
                // back inside presses it again.
                case MotionEvent.ACTION_MOVE:
                    touchPoint[0] = event.getX();
                    touchPoint[1] = event.getY();
                    if (!containsPoint(touchPoint, points, true)) {
                        pressedView = null;
                        setButtonScale(1.0f);
                        return true;
                    }
                    if(pressedView!=this) {
                        if (pressedView != null) {
                            pressedView.setButtonScale(1.0f);
                        }
                        pressedView = this;
                        setButtonScale(0.9f);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (pressedView == this) {
                        setButtonScale(1.0f);
                        pressedView = null;
                    }
                    pressState = 0;
                    return true;
                case MotionEvent.ACTION_UP:
                    // A click fires only if the press is still held at release, which means the
                    // last move stayed inside the shape.
                    if (pressedView == this) {
                        setButtonScale(1.0f);
                        pressedView = null;
                        performClick();
                        super.onTouchEvent(event);
                    }
                    pressState = 0;
                    return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Uses even-odd ray casting. Each edge, including the wrap from the last vertex to the first,
     * toggles inside when it crosses the horizontal line at y to the right of x. The half-open y
     * range keeps a shared vertex from being counted twice. For the square
     * (0,0),(10,0),(10,10),(0,10), point (5,5) crosses only the right edge at x=10 and is inside,
     * while (15,5) crosses nothing and is outside.
     */
    public boolean containsPoint(float[] point, float[] points, boolean consider) {
        int length = points.length;
        float x = point[0];
        float y = point[1];
        boolean inside = false;
        for (int i = 0, j = 0; i < length; i += 2) {
            float sx = points[i];
            float sy = points[i + 1];
            j = (i + 2) % length;
            float tx = points[j];
            float ty = points[j + 1];
            if (sy == ty) {
                // With consider true, a point lying on a horizontal edge counts as inside.
                if (consider && sy == y && (x - sx) * (x - tx) <= 0) {
                    return true;
                }
                continue;
            }
            if (y < Math.min(sy, ty) || y >= Math.max(sy, ty)) {
                continue;
            }
            // Finds the edge's x at height y by linear interpolation between its two endpoints.
            float nx = (y - sy) * (tx - sx) / (ty - sy) + sx;
            if (nx > x) {
                inside = !inside;
            }
        }
        return inside;
    }

    private void setButtonScale(float s) {
        scale = s;
        invalidate();
    }
}
