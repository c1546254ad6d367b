/*
 * Draws a colour wheel bitmap ringed by eight coloured handles and lets the user turn the ring to
 * choose one of their colours. Dragging adds rotation to matrix. Each onDraw maps the unrotated
 * layout in originalPoints through matrix into rotatedPoints, copies it into the handle points,
 * and recomputes selectedColor from the handle under the indicator at the bottom. On release a
 * BuffTask turns the ring in steps until the target handle lies under the indicator, then reports
 * selectedColor to the ColorPickListener. The ready flag blocks gesture handling while that task
 * runs, and onSizeChanged builds the layout every draw relies on.
 */
package com.raltanor.headportrait.dressing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.dressing.listener.ColorPickListener;
import com.raltanor.utils.Print;

public class ColorPickerView extends View {

    /**
     * 颜色设置的监听器
     */
    private ColorPickListener pickListener;


    /**
     * 预览颜色的容器
     */
    private ImageView previewView;


    /**
     * Reports the current colour at once, so a new listener starts with a value; set the preview
     * view first, because the previewView field is passed as it stands at this moment.
     */
    public void setOnPickListener(ColorPickListener colorPickListener) {
        pickListener = colorPickListener;
        if (pickListener != null) {
            pickListener.onColorPicked(selectedColor, previewView);
        }
    }

    public void setPerviewIV(ImageView previewIV) {
        previewView = previewIV;
    }

    /**
     * 检测到Buff后需要旋转的“动画”任务
     */
    private BuffTask buffTask;

    /**
     * 是否准备完成，只有当旋转刷子的动画结束以后，下一次的操作才可以进行
     */
    private boolean ready;

    /**
     * 当前选中的颜色
     */
    private int selectedColor = 0xffe5af94;
    /**
     * 色盘的中心点
     */
    private PointF center;
    /**
     * 指示弧线的边界框
     */
    private RectF arcBounds;

    /***
     * 指示选中颜色的点
     */
    private PointF indicatorPoint;
    /**
     * 颜色选择边框的八个点
     */
    private PointF handlePointOne, handlePointTwo,
            handlePointThree, handlePointFour, handlePointFive,
            handlePointSix, handlePointSeven, handlePointEight;
    /**
     * Handle hit by the last ACTION_DOWN, or null when that touch missed every handle. It is a
     * live handle point, so it follows the ring as it turns, and ACTION_UP uses it as the snap
     * target.
     */
    private PointF pressedPoint;
    /**
     * 旋转前八个点的集合
     */
    private float originalPoints[];
    /**
     * 旋转后的八个点point的集合
     */
    private float[] rotatedPoints;
    /**
     * 画color wheel使用的Bitmap
     */
    private Bitmap wheelBitmap;
    /**
     * 旋转使用的matrix
     */
    private Matrix matrix;
    /**
     * 画笔，可以画颜色
     */
    private Paint paint;
    /**
     * 触控点
     */
    private PointF touchPoint;
    /**
     * 移动点的坐标
     */
    private PointF movePoint;
    /**
     * 刷子要旋转的角度
     */
    private Float rotateAngle;

    private Context context;
    private AnimationSet animationSet;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initObjects();
        initAnimations();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initObjects();
        initAnimations();
    }

    /**
     * 初始化必要的对象
     */
    private void initObjects() {
        // Starts true so the first touch is handled; BuffTask clears it while a snap runs.
        ready = true;
        matrix = new Matrix();
        touchPoint = new PointF();
        movePoint = new PointF();
        rotateAngle = 0.0F;
        center = new PointF();
        pressedPoint = new PointF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        handlePointOne = new PointF();
        handlePointTwo = new PointF();
        handlePointThree = new PointF();
        handlePointFour = new PointF();
        handlePointFive = new PointF();
        handlePointSix = new PointF();
        handlePointSeven = new PointF();
        handlePointEight = new PointF();
        indicatorPoint = new PointF();
        arcBounds = new RectF();

        // Decoded once here and drawn centred by drawWheel on every frame.
        wheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_wheel);
    }

    private void initAnimations() {
        Animation showAnimation, hideAnimation;

        animationSet = new AnimationSet(true);

        // Start offsets count from the start of the set: the grow runs from 150 to 450 ms and the
        // settle from 300 to 450 ms, both pivoted on the view's centre.
        showAnimation = new ScaleAnimation(0F, 1.1F, 0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        showAnimation.setInterpolator(new AccelerateInterpolator());
        showAnimation.setDuration(300L);
        showAnimation.setRepeatCount(0);
        showAnimation.setStartOffset(150L);


        hideAnimation = new ScaleAnimation(1.1F, 1F, 1.1F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(150L);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setStartOffset(300L);

        animationSet.addAnimation(showAnimation);
        animationSet.addAnimation(hideAnimation);
    }

    /**
     * 布局八个圆心的位置
     */
    private void layoutPoints() {
        // Handles One, Three, Five and Seven go straight up, left, down and right of the centre at
        // this radius. The even handles are those four turned by -45 degrees, which on a y-down
        // canvas is counter-clockwise. With the centre at 200,200 and a radius of 100, One is at
        // 200,100 and Two comes out near 129.3,129.3, so the handles run counter-clockwise in 45
        // degree steps.
        float radius = getResources().getDimensionPixelOffset(R.dimen.painter_small_circle_radius);

        // Integer division, so a 301 pixel wide view gets its centre at x 150.
        center.set(getWidth() / 2, getHeight() / 2);

        handlePointOne.set(center.x, center.y - radius);
        handlePointThree.set(center.x - radius, center.y);
        handlePointFive.set(center.x, center.y + radius);
        handlePointSeven.set(center.x + radius, center.y);

        // The indicator starts on the same spot as handle Five, which is why the initial
        // selectedColor is the colour drawn for handle Five.
        indicatorPoint.set(center.x, center.y + radius);


        float[] originalPoints = {handlePointOne.x, handlePointOne.y, handlePointThree.x, handlePointThree.y,
                handlePointFive.x, handlePointFive.y, handlePointSeven.x, handlePointSeven.y};
        float[] rotatedPoints = originalPoints.clone();

        Matrix m = new Matrix();
        m.postRotate(-45, center.x, center.y);
        m.mapPoints(rotatedPoints, originalPoints);

        handlePointTwo.set(rotatedPoints[0], rotatedPoints[1]);
        handlePointFour.set(rotatedPoints[2], rotatedPoints[3]);
        handlePointSix.set(rotatedPoints[4], rotatedPoints[5]);
        handlePointEight.set(rotatedPoints[6], rotatedPoints[7]);

        // Unrotated layout as x,y pairs in handle order One to Eight, 16 floats. onDraw maps it
        // through matrix into rotatedPoints. matrix keeps its rotation across size changes but is
        // pivoted on the new centre, so the rotation so far is applied to the new layout.
        this.originalPoints = new float[]{handlePointOne.x, handlePointOne.y, handlePointTwo.x, handlePointTwo.y,
                handlePointThree.x, handlePointThree.y, handlePointFour.x, handlePointFour.y,
                handlePointFive.x, handlePointFive.y, handlePointSix.x, handlePointSix.y,
                handlePointSeven.x, handlePointSeven.y, handlePointEight.x, handlePointEight.y};
        this.rotatedPoints = this.originalPoints.clone();
        // Recovers the rotation already held in matrix. For a 90 degree turn MSCALE_X is 0 and
        // MSKEW_Y is 1, so atan2 gives 90; an identity matrix gives 0.
        float[] values = new float[9];
        matrix.getValues(values);
        matrix.setRotate((float) toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), center.x, center.y);
    }

    /*获取旋转后的八个点point*/
    private void getChangedPoints() {
        // Valid only right after matrix.mapPoints in onDraw. Hit testing and colour picking read
        // these points, so they reflect the ring as last drawn.
        handlePointOne.set(rotatedPoints[0], rotatedPoints[1]);
        handlePointTwo.set(rotatedPoints[2], rotatedPoints[3]);
        handlePointThree.set(rotatedPoints[4], rotatedPoints[5]);
        handlePointFour.set(rotatedPoints[6], rotatedPoints[7]);
        handlePointFive.set(rotatedPoints[8], rotatedPoints[9]);
        handlePointSix.set(rotatedPoints[10], rotatedPoints[11]);
        handlePointSeven.set(rotatedPoints[12], rotatedPoints[13]);
        handlePointEight.set(rotatedPoints[14], rotatedPoints[15]);

    }

    /*获取当前选中的八个点中要被操作的哪一个*/
    private PointF getPickedPoint() {
        // Maps selectedColor back to its handle, so these eight values must stay the same as in
        // drawHandles, findPickedHandle and updateSelectedColor. This class only ever assigns
        // selectedColor one of these eight values, so it never reaches the default branch.
        switch (selectedColor) {
            case 0xffb49fd5:
                return handlePointOne;
            case 0xfff499ab:
                return handlePointTwo;
            case 0xfff8bfc6:
                return handlePointThree;
            case 0xfffbdab4:
                return handlePointFour;
            case 0xffe5af94:
                return handlePointFive;
            case 0xff939393:
                return handlePointSix;
            case 0xff87d1d0:
                return handlePointSeven;
            case 0xff8da0d1:
                return handlePointEight;
            default:
                return null;
        }
    }

    /*画中央圆盘*/
    private void drawWheel(Canvas canvas) {
        // The bitmap offsets use integer division, like the centre, so the wheel lines up with
        // center.
        canvas.drawBitmap(wheelBitmap, getWidth() / 2 - wheelBitmap.getWidth() / 2,
                getHeight() / 2 - wheelBitmap.getHeight() / 2, paint);

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.pancil_inner_circle_radius));
        // setARGB replaces the colour just set, so the inner disc is filled with this translucent
        // grey.
        paint.setARGB(204, 239, 239, 239);//拾色器内圈圆形画笔颜色
        canvas.drawCircle(center.x, center.y, getResources().getDimensionPixelOffset(R.dimen
                .pancil_inner_circle_radius), paint);

        paint.setColor(0xffdcdcdc);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setARGB(76, 220, 220, 220);//拾色器灰色边框画笔颜色
        canvas.drawCircle(center.x, center.y, getResources().getDimensionPixelOffset(R.dimen.painter_big_circle_radius),
                paint);

        paint.setColor(0xffdcdcdc);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.pinter_small_circle_photo_radius));
        paint.setARGB(76, 220, 220, 220);//停靠点灰色画笔颜色
        // A thick grey ring at the handle radius, forming the track the handles move along.
        canvas.drawCircle(center.x, center.y, getResources().getDimensionPixelOffset(R.dimen.painter_small_circle_radius),
                paint);
    }

    /**
     * 画指示弧线和当前选择的颜色
     */
    @SuppressLint("NewApi")
    private void drawIndicator(Canvas canvas) {
        float radius = getResources().getDimensionPixelOffset(R.dimen.painter_small_circle_radius);
        paint.setColor(0xffffffff);
        paint.setARGB(204, 239, 239, 239);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen
                .pancil_inner_circle_indicator_width));
        paint.setStyle(Paint.Style.STROKE);
        arcBounds.set(center.x - radius, center.y - radius,
                center.x + radius, center.y + radius);
        // Canvas angles run clockwise from three o'clock, so a sweep from 70 to 110 degrees is
        // centred on 90, the bottom of the ring where indicatorPoint sits.
        canvas.drawArc(arcBounds, 70F, 40F, false, paint);

        //计算选择的颜色
        updateSelectedColor();

        // selectedColor was just recomputed from the handle under the indicator, so during a drag
        // this dot changes colour as handles pass the bottom.
        paint.setColor(selectedColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(indicatorPoint.x, indicatorPoint.y,
                getResources().getDimensionPixelOffset(R.dimen.pancil_inner_wheel_radius), paint);

    }


    /**
     * 画出八个颜色点
     */
    private void drawHandles(Canvas canvas) {
        // The colours must stay in handle order One to Eight, matching the tables in
        // findPickedHandle, updateSelectedColor and getPickedPoint.
        float radius = getResources().getDimensionPixelOffset(R.dimen.pancil_outer_wheel_circle_radius);//小颜色圆圈半径

        paint.setStrokeWidth(1);
        paint.setColor(0xffb49fd5);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointOne.x, handlePointOne.y, radius, paint);

        paint.setColor(0xfff499ab);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointTwo.x, handlePointTwo.y, radius, paint);

        paint.setColor(0xfff8bfc6);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointThree.x, handlePointThree.y, radius, paint);

        paint.setColor(0xfffbdab4);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointFour.x, handlePointFour.y, radius, paint);

        paint.setColor(0xffe5af94);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointFive.x, handlePointFive.y, radius, paint);

        paint.setColor(0xff939393);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointSix.x, handlePointSix.y, radius, paint);

        paint.setColor(0xff87d1d0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointSeven.x, handlePointSeven.y, radius, paint);

        paint.setColor(0xff8da0d1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(handlePointEight.x, handlePointEight.y, radius, paint);
    }

    /**
     * 计算两点之间的距离
     */
    private float distance(PointF p1, PointF p2) {
        float dX = p2.x - p1.x;
        float dY = p2.y - p1.y;
        return (float) Math.sqrt((dX * dX) + (dY * dY));
    }

    /**
     * Gives the same result as Math.toDegrees: pi over 2 gives 90.
     */
    public static double toDegrees(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /**
     * 更新需要旋转的角度
     */
    private void updateRotation() {
        // Law of cosines gives the angle at the centre between the previous and the current touch.
        // The result is kept within -1 to 1 because rounding can push it past either end, and acos
        // would then return NaN. A touch on the centre has no angle and counts as no turn.
        double side1 = distance(center, touchPoint);
        double side2 = distance(touchPoint, movePoint);
        double side3 = distance(center, movePoint);
        double result = (side1 * side1 + side3 * side3 - side2 * side2) / (2.0 * side1 * side3);
        if (side1 == 0 || side3 == 0 || Double.isNaN(result) || result >= 1.0)
            result = 1.0;
        else if (result < -1.0)
            result = -1.0;

        float angleBetween = (float) toDegrees(Math.acos(result));
        // The sign comes from the cross product of the two vectors from the centre. On a y-down
        // canvas a positive value means the finger moved clockwise, the same sense as a positive
        // postRotate. Moving from 300,200 to 200,300 about 200,200 gives a product of 10000, so
        // the turn is +90.
        angleBetween = ((touchPoint.x - center.x) * (movePoint.y - center.y) - (touchPoint.y - center.y) * (movePoint
                .x - center.x) < 0) ? -angleBetween : angleBetween;//角度差

        // The ring turns three times as far as the finger, so a 10 degree drag turns it 30
        // degrees.
        rotateAngle = angleBetween * 3;
    }

    /**
     * 计算两点相对中心点的角度
     */
    private float computeAngle(PointF p1, PointF p2) {
        // Finds the angle at the centre between p1 and p2 by the law of cosines, positive when p1
        // lies right of p2. With p2 as the indicator, this is the turn that brings p1 onto it. For
        // centre 200,200, p1 at 300,200 and p2 at 200,300, the sides are 100, about 141.4 and 100,
        // the cosine is 0 and the result is +90. A p1 on the indicator gives 0.
        double side1 = distance(center, p1);
        double side2 = distance(p1, p2);
        double side3 = distance(center, p2);
        double result = (side1 * side1 + side3 * side3 - side2 * side2) / (2.0 * side1 * side3);
        if (result >= 1.0)
            result = 1.0;

        float angleBetween = (float) toDegrees(Math.acos(result));
        if (p1.x > p2.x)
            return angleBetween;
        else
            return -angleBetween;
    }

    /**
     * 查找选择的小颜色圆点
     */
    private PointF findPickedHandle(PointF p) {
        // Handles are tested in order One to Eight and the first within the radius wins; a hit
        // also sets selectedColor at once. A miss returns null and leaves selectedColor unchanged.
        float radius = getResources().getDimensionPixelOffset(R.dimen.pancil_outer_wheel_circle_radius);
        if (distance(p, handlePointOne) < radius) {
            selectedColor = 0xffb49fd5;
            return handlePointOne;
        } else if (distance(p, handlePointTwo) < radius) {
            selectedColor = 0xfff499ab;
            return handlePointTwo;
        } else if (distance(p, handlePointThree) < radius) {
            selectedColor = 0xfff8bfc6;
            return handlePointThree;
        } else if (distance(p, handlePointFour) < radius) {
            selectedColor = 0xfffbdab4;
            return handlePointFour;
        } else if (distance(p, handlePointFive) < radius) {
            selectedColor = 0xffe5af94;
            return handlePointFive;
        } else if (distance(p, handlePointSix) < radius) {
            selectedColor = 0xff939393;
            return handlePointSix;
        } else if (distance(p, handlePointSeven) < radius) {
            selectedColor = 0xff87d1d0;
            return handlePointSeven;
        } else if (distance(p, handlePointEight) < radius) {
            selectedColor = 0xff8da0d1;
            return handlePointEight;
        } else {
            return null;
        }
    }

    /**
     * 更新选中的颜色
     */
    private void updateSelectedColor() {
        // Each test overwrites the last, so if the indicator is within range of two handles, the
        // later one in order wins. If no handle is in range, for example while the ring sits
        // between handles, selectedColor keeps its value.
        float radius = getResources().getDimensionPixelOffset(R.dimen.painter_indicator_radius);
        float one = distance(indicatorPoint, handlePointOne);
        float two = distance(indicatorPoint, handlePointTwo);
        float three = distance(indicatorPoint, handlePointThree);
        float four = distance(indicatorPoint, handlePointFour);
        float five = distance(indicatorPoint, handlePointFive);
        float six = distance(indicatorPoint, handlePointSix);
        float seven = distance(indicatorPoint, handlePointSeven);
        float eight = distance(indicatorPoint, handlePointEight);

        if (one < radius) {
            selectedColor = 0xffb49fd5;
        }
        if (two < radius) {
            selectedColor = 0xfff499ab;
        }
        if (three < radius) {
            selectedColor = 0xfff8bfc6;
        }
        if (four < radius) {
            selectedColor = 0xfffbdab4;
        }
        if (five < radius) {
            selectedColor = 0xffe5af94;
        }
        if (six < radius) {
            selectedColor = 0xff939393;
        }
        if (seven < radius) {
            selectedColor = 0xff87d1d0;
        }
        if (eight < radius) {
            selectedColor = 0xff8da0d1;
        }
    }

    /**
     * 开始执行刷子动画"扩散"的时候的角度计算动画
     */
    private void startBuffAnimation(PointF pickedPoint, int diriction) {
        // Any earlier task is cancelled first, so only one task turns the ring at a time. The task
        // runs on the thread pool, but its callbacks that change matrix run on the main thread.
        if (buffTask != null) {
            buffTask.cancel(true);
            buffTask = null;
        }
        buffTask = new BuffTask(pickedPoint, diriction);
        buffTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The handle points must be refreshed from matrix before anything reads them, since the
        // drawing and colour update below both use them.
        matrix.mapPoints(rotatedPoints, originalPoints);
        getChangedPoints();

        // Later drawing covers earlier, so wherever they overlap the wheel is painted over the
        // handles and the indicator over both.
        drawHandles(canvas);
        drawWheel(canvas);
        drawIndicator(canvas);

        super.onDraw(canvas);
    }

    /**
     * Layout runs on every size change so the ring stays centred; layoutPoints carries the
     * rotation over.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //布局八个颜色点
        layoutPoints();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a snap runs (ready is false), every touch is consumed; only its position is kept so
        // a drag continuing after the snap starts from there.
        if (!ready) {
            touchPoint.set(event.getX(), event.getY());
            pressedPoint = null;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedPoint = null;
                // pressedPoint is reset, then set to the handle under the finger, if any.
                touchPoint.set(event.getX(), event.getY());
                pressedPoint = findPickedHandle(touchPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set(event.getX(), event.getY());
                updateRotation();
                // Rotation is added to matrix one event at a time, and touchPoint moves on so the
                // next event measures only the new movement.
                matrix.postRotate(rotateAngle, center.x, center.y);
                touchPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A touch that began on a handle snaps that handle to the indicator. Otherwise the
                // ring snaps to the handle of the selected colour, which updateSelectedColor keeps
                // set to the handle last under the indicator.
                if (pressedPoint != null) {
                    startBuffAnimation(pressedPoint, -1);
                } else {
                    //更换画刷时刷子下面的颜色动画
                    startBuffAnimation(getPickedPoint(), 1);
                }
                break;
            default:
                break;
        }
        // Every event is consumed and redrawn, so changes to matrix show at once and selectedColor
        // is recomputed.
        invalidate();
        return true;
    }

    /**
     * 刷子动画的AsyncTask
     */
    private class BuffTask extends AsyncTask<Void, Integer, Void> {
        /**
         * target is a live handle point, so its position follows the ring each time onDraw
         * refreshes the handles.
         */
        PointF target;
        int delayMs;
        float startAngle;

        BuffTask(PointF target, int direction) {
            this.target = target;
            // Both direction values used by onTouchEvent give the same 50 ms step delay.
            switch (direction) {

                case -1:
                    delayMs = 50;
                    break;

                case 1:
                    delayMs = 50;
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Publishes five progress steps about delayMs apart, roughly 250 ms in all; an
            // interrupted sleep is logged and the loop goes on.
            for (int i = 0; i < 5; i++) {
                try {
                    publishProgress(i);
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        protected void onCancelled() {
            // Mirrors onPostExecute, so a cancelled snap still ends aligned, unblocks touches and
            // reports the colour.
            ready = true;
            float remainDegree = computeAngle(target, indicatorPoint);
            Print.d(getClass().getSimpleName(), "onCancelled", "remainDegree :" + remainDegree);
            matrix.postRotate(remainDegree, center.x, center.y);
            invalidate();
            if (pickListener != null) {
                pickListener.onColorPicked(selectedColor, previewView);
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Measured again from the handle points as last drawn and applied in full, closing
            // whatever the stepped turn left over.
            float remainDegree = computeAngle(target, indicatorPoint);
            Print.d(getClass().getSimpleName(), "onPostExecute", "remainDegree :" + remainDegree);
            matrix.postRotate(remainDegree, center.x, center.y);
            invalidate();
            ready = true;
            if (pickListener != null) {
                pickListener.onColorPicked(selectedColor, previewView);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the steps, so touches are blocked from the start and
            // startAngle stays fixed for the whole snap.
            ready = false;
            startAngle = computeAngle(target, indicatorPoint);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The step factors 0, 1, 4, 9 and 16 sum to 30, so over the five steps the ring turns
            // exactly startAngle, each step larger than the last. For a startAngle of 90 the steps
            // are 0, 3, 12, 27 and 48 degrees.
            switch (values[0]) {
                case 0:
                    matrix.postRotate(0.0F, center.x, center.y);
                    break;

                case 1:
                    matrix.postRotate((startAngle) / 30.0F, center.x, center.y);
                    break;
                case 2:
                    matrix.postRotate((startAngle * 4) / 30.0F, center.x, center.y);
                    break;
                case 3:
                    matrix.postRotate((startAngle * 9) / 30.0F, center.x, center.y);
                    break;
                case 4:
                    matrix.postRotate((startAngle * 16) / 30.0F, center.x, center.y);
                    // The colour is reported here, before the final correction, and again when the
                    // task ends.
                    if (pickListener != null) {
                        pickListener.onColorPicked(selectedColor, previewView);
                    }
                    break;
            }
            invalidate();
            super.onProgressUpdate(values);
        }
    }

}
