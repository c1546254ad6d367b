/*
 * An ImageView that shows a bitmap scaled to fit and centred, then lets the user drag it with one
 * finger and zoom and rotate it with two, by editing the image matrix. setImageBitmap posts its
 * fit-and-centre work so it runs once the view's width and height are known. onTouchEvent keeps a
 * mode (none, drag or zoom) across events. It applies each move as a change from the previous
 * point, distance and angle.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片查看
 */
public class CommunityShowPicCustomView extends ImageView {

    private static final int MODE_NONE = 0;

    private static final int MODE_DRAG = 1;

    private static final int MODE_ZOOM = 2;

    // 开始的触摸点
    private PointF startPoint = new PointF();

    // 结束的触摸点
    private PointF endPoint = new PointF();

    // 当前控件的模式
    private int currentMode = MODE_NONE;

    // 第二个触摸点和第一个触摸点的距离
    private float oldDist = 0;

    // 旧的旋转角度
    private float oldRotation = 0;

    private Matrix matrix = new Matrix();

    private CoordinatePoint centerCoordinatePoint = new CoordinatePoint();

    public CommunityShowPicCustomView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommunityShowPicCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityShowPicCustomView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        this.post(new Runnable() {

            @Override
            public void run() {
                float bitmapWidth = bm.getWidth();
                float bitmapHeight = bm.getHeight();
                float imageViewWidth = getWidth();
                float imageViewHeight = getHeight();
                // 得到需要缩放的值
                float scale = getScale(bitmapWidth, bitmapHeight,
                        imageViewWidth, imageViewHeight);
                // 将位图缩放后居中显示
                matrix.reset();
                // Moves the bitmap centre to the origin, scales about it, then moves it to the
                // view centre. A 200×100 bitmap in a 400×400 view with scale 2 ends up spanning 0
                // to 400 across and 100 to 300 down.
                matrix.postTranslate(-bm.getWidth() * 0.5f, -bm.getHeight()
                        * 0.5f);
                matrix.postScale(scale, scale);
                matrix.postTranslate(imageViewWidth * 0.5f, imageViewHeight
                        * 0.5f);
                setImageMatrix(matrix);
                // The bitmap is set only after its matrix, inside the posted runnable, so it
                // appears already centred.
                CommunityShowPicCustomView.super.setImageBitmap(bm);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts from the current image matrix so each move adds to the earlier gestures.
        matrix.set(getImageMatrix());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                currentMode = MODE_DRAG;
                break;
            // A second finger switches to zoom and records the starting distance and angle.
            case MotionEvent.ACTION_POINTER_DOWN:
                currentMode = MODE_ZOOM;
                oldDist = spacing(event);
                oldRotation = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                switch (currentMode) {
                    case MODE_NONE:
                        break;
                    case MODE_DRAG:
                        endPoint.set(event.getX(), event.getY());
                        // Moves by the change since the last event, then makes the current point
                        // the new start.
                        matrix.postTranslate(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
                        this.startPoint.set(this.endPoint);
                        setImageMatrix(matrix);
                        break;
                    case MODE_ZOOM:
                        // 获取缩放率
                        float newDist = spacing(event);
                        float rotaion = rotation(event) - oldRotation;
                        // Scale is the ratio of the current finger distance to the previous one
                        // (300/200 gives 1.5), and rotation is the change in angle. Both are
                        // applied about the finger midpoint, and the stored distance and angle are
                        // then refreshed so the next move is relative.
                        float scale = newDist / oldDist;
                        getCenter(event);
                        matrix.postScale(scale, scale, centerCoordinatePoint.x, centerCoordinatePoint.y);
                        matrix.postRotate(rotaion, centerCoordinatePoint.x, centerCoordinatePoint.y);
                        oldDist = spacing(event);
                        oldRotation = rotation(event);
                        setImageMatrix(matrix);
                        break;
                }
                break;
            // Lifting any finger ends the gesture; with one finger left, dragging does not resume
            // until a new down event.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentMode = MODE_NONE;
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private CoordinatePoint getCenter(MotionEvent event) {
        // With fewer than two pointers, the previous midpoint is returned unchanged.
        if (event.getPointerCount() < 2) {
            return centerCoordinatePoint;
        }
        centerCoordinatePoint.x = (event.getX(0) + event.getX(1)) / 2;
        centerCoordinatePoint.y = (event.getY(0) + event.getY(1)) / 2;
        return centerCoordinatePoint;
    }

    class CoordinatePoint {
        float x;
        float y;
    }

    /**
     * Gives the angle in degrees of the line from pointer 1 to pointer 0, or 0 with fewer than two
     * pointers.
     */
    private float rotation(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    // 两点的距离
    private float spacing(MotionEvent event) {
        // Returns 0 unless at least two pointers are down.
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        if (pointerCount >= 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Picks the scale at which the whole bitmap fits. If the view is taller relative to its width
     * than the bitmap, width is the limit and xScale is used; otherwise yScale is used.
     */
    private float getScale(float bitmapWidth, float bitmapHeight,
                           float imageViewWidth, float imageViewHeight) {
        float xScale = imageViewWidth / bitmapWidth;
        float yScale = imageViewHeight / bitmapHeight;
        // 取比较小的数作为缩放率
        float scale = imageViewHeight / imageViewWidth > bitmapHeight
                / bitmapWidth ? xScale : yScale;
        return scale;
    }

}
