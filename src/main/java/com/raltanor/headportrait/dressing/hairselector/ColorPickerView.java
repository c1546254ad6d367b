/*
 * Draws a ring of eight coloured handles that the user spins with a finger, and reports the colour
 * of whichever handle ends up at the preview spot below the centre. Handle positions are laid out
 * unrotated once the size is known; each frame then maps them through rotationMatrix, which
 * collects every drag step and spin step. Dragging turns the ring directly. Lifting the finger
 * starts a BuffTask that turns the ring in five accelerating steps until the chosen handle sits on
 * previewPoint, then snaps the rest and calls the listener with pickedColor and previewView. While
 * touchEnabled is false during a spin, touches only update the stored position.
 */
package com.raltanor.headportrait.dressing.hairselector;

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
import com.raltanor.utils.Print;

public class ColorPickerView extends View {
    private Context context;
    /**
     * Accumulates all rotation applied to the ring; it is only ever post-rotated, so the ring
     * keeps its angle across redraws and size changes.
     */
    private Matrix rotationMatrix;
    /**
     * The color picked previously.
     */
    private int pickedColor = 0xFFE5AF94;

    /**
     * False while a BuffTask spin runs; onTouchEvent then ignores gestures.
     */
    private boolean touchEnabled;
    /**
     * Handle hit by the last ACTION_DOWN, or null. It is the live handle object, so it moves as
     * the ring turns.
     */
    private PointF touchedPoint;
    /**
     * Previous finger position; each move event measures its angle from here and then overwrites
     * it.
     */
    private PointF touchPoint;
    private PointF movePoint;
    /**
     * Angle for the current drag step, already tripled.
     */
    private Float rotateDegree;
    /**
     * At most one spin runs at a time, because startBuffTask cancels the previous one first.
     */
    private BuffTask rotateTask;

    /**
     * The center of color picker circle wheel.
     */
    private PointF center;
    private Paint paint;

    private Bitmap wheelBitmap;

    private PointF handleTop;
    private PointF handleTopLeft;
    private PointF handleLeft;
    private PointF handleBottomLeft;
    private PointF handleBottom;
    private PointF handleBottomRight;
    private PointF handleRight;
    private PointF handleTopRight;

    /**
     * key points' coordinate of color picker.
     */
    private float[] handlePoints;
    /**
     * Unrotated handle centres as eight x,y pairs in the order top, top-left, left, bottom-left,
     * bottom, bottom-right, right, top-right. handlePoints holds the same pairs after
     * rotationMatrix, and getChangedPoints relies on this order.
     */
    private float[] baseHandlePoints;

    /**
     * the center point of color preview arc.
     */
    private PointF previewPoint;
    /**
     * Reused for every preview arc instead of allocating one per draw.
     */
    private RectF arcBounds;
    private AnimationSet previewAnimation;

    /**
     * Listens to user selection of color.
     */
    private ColorPickListener pickListener;
    private ImageView previewView;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFields();
        initAnimations();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initFields();
        initAnimations();
    }

    /**
     * 判断是否需要旋转和旋转速度与时间
     */
    private class BuffTask extends AsyncTask<Void, Integer, Void> {
        /**
         * 需要旋转的角度 在onPreExecute()方法得到
         */
        float totalDegree;
        /**
         * Sleep between steps in milliseconds. Both known types give 50; any other type leaves 0,
         * so the steps run with no pause.
         */
        int delay;
        /**
         * One of the live handle PointFs, which getChangedPoints rewrites in place, so later angle
         * checks see where it has been turned to.
         */
        PointF target;

        /**
         *
         * @param target 要旋转到的点的位置
         */
        BuffTask(PointF target, int type) {
            this.target = target;
            switch (type) {
                case -1:
                    delay = 50;
                    break;
                case 1:
                    delay = 50;
                    break;
            }

        }

        @Override
        protected void onPreExecute() {
            touchEnabled = false;
            // Runs on the UI thread before the steps, so touch is locked and the full angle from
            // target to previewPoint is fixed before any rotation.
            totalDegree = computeAngle(target, previewPoint);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Five steps about delay apart. The background thread only sleeps and publishes, while
            // all rotation happens in onProgressUpdate on the UI thread; an interrupt from cancel
            // is caught and the loop goes on.
            for (int i = 0; i < 5; i++) {
                try {
                    publishProgress(i);
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Turns through whatever angle is left between target and previewPoint, measured from
            // the handle positions as last refreshed, so the handle lands on the preview spot even
            // if the stepped turns fell short.
            float remainDegree = computeAngle(target, previewPoint);
            Print.d(this.getClass().getSimpleName(), "onPostExecute", "remainDegree :" + remainDegree);
            rotationMatrix.postRotate(remainDegree, center.x, center.y);
            invalidate();
            touchEnabled = true;
            if (pickListener != null) {
                pickListener.onColorPicked(pickedColor, previewView);
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Step i turns by i squared thirtieths of totalDegree, so the steps grow and
            // 0+1+4+9+16 = 30 thirtieths cover the whole angle; for 90 degrees the steps are 0, 3,
            // 12, 27 and 48.
            switch (values[0]) {
                case 0:
                    rotationMatrix.postRotate(0, center.x, center.y);
                    break;
                case 1:
                    rotationMatrix.postRotate(totalDegree / 30, center.x, center.y);
                    break;
                case 2:
                    rotationMatrix.postRotate(totalDegree * 4 / 30, center.x, center.y);
                    break;
                case 3:
                    rotationMatrix.postRotate(totalDegree * 9 / 30, center.x, center.y);
                    break;
                case 4:
                    rotationMatrix.postRotate(totalDegree * 16 / 30, center.x, center.y);
                    // After the last step the handle points and picked colour are refreshed right
                    // away, so the listener gets the colour now at the preview spot before the
                    // final snap.
                    rotationMatrix.mapPoints(handlePoints, baseHandlePoints);
                    getChangedPoints();
                    updatePickedColor();
                    if (pickListener != null) {
                        pickListener.onColorPicked(pickedColor, previewView);
                    }
                    break;
            }
            invalidate();
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after the task is cancelled; it snaps the remaining
            // angle, re-enables touch and reports the colour the same way.
            touchEnabled = true;
            float remainDegree = computeAngle(target, previewPoint);
            Print.d(this.getClass().getSimpleName(), "onCancelled", "remainDegree :" + remainDegree);
            rotationMatrix.postRotate(remainDegree, center.x, center.y);
            invalidate();
            if (pickListener != null) {
                pickListener.onColorPicked(pickedColor, previewView);
            }
            super.onCancelled();
        }
    }

    /**
     * Copies the rotated pairs into the existing handle objects rather than replacing them, so
     * references held in touchedPoint or in a BuffTask's target follow the rotation.
     */
    private void getChangedPoints() {
        handleTop.set(handlePoints[0], handlePoints[1]);
        handleTopLeft.set(handlePoints[2], handlePoints[3]);
        handleLeft.set(handlePoints[4], handlePoints[5]);
        handleBottomLeft.set(handlePoints[6], handlePoints[7]);
        handleBottom.set(handlePoints[8], handlePoints[9]);
        handleBottomRight.set(handlePoints[10], handlePoints[11]);
        handleRight.set(handlePoints[12], handlePoints[13]);
        handleTopRight.set(handlePoints[14], handlePoints[15]);
    }

    /**
     * Get the point which was picked by user, so that we can animate it to the
     * center of color preview arc.
     *
     * @return the point
     */
    private PointF getPickedPoint() {
        // This class only ever assigns pickedColor one of these eight colours, starting with the
        // bottom handle's, so one branch always matches.
        if (pickedColor == 0xFFB49FD5) return handleTop;
        if (pickedColor == 0xFFF499AB) return handleTopLeft;
        if (pickedColor == 0xFFF8BFC6) return handleLeft;
        if (pickedColor == 0xFFFBDAB4) return handleBottomLeft;
        if (pickedColor == 0xFFE5AF94) return handleBottom;
        if (pickedColor == 0xFF939393) return handleBottomRight;
        if (pickedColor == 0xFF87D1D0) return handleRight;
        if (pickedColor == 0xFF8DA0D1) return handleTopRight;
        return null;
    }

    /**
     * Calculate distance between two points.
     *
     * @return the distance value
     */
    private float distance(PointF p1, PointF p2) {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    private void drawWheel(Canvas canvas) {
        // The bitmap is centred using integer halves of the view and bitmap sizes.
        canvas.drawBitmap(wheelBitmap, (getWidth() / 2) - (wheelBitmap.getWidth() / 2), (getHeight() / 2) - (wheelBitmap.getHeight() / 2), paint);

        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadiusBig));
        paint.setARGB(204, 239, 239, 239);
        canvas.drawCircle(center.x, center.y, getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadiusBig), paint);

        paint.setColor(0xFFDCDCDC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setARGB(76, 220, 220, 220);
        canvas.drawCircle(center.x, center.y, getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadiusSub), paint);

        paint.setColor(0xFFDCDCDC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadius2));
        paint.setARGB(76, 220, 220, 220);
        // This ring uses colorPickBubbleRadius, the same distance layoutHandles puts the handles
        // from the centre, so it runs through the handle centres.
        canvas.drawCircle(center.x, center.y, getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadius), paint);
    }

    @SuppressLint("NewApi")
    private void drawPreview(Canvas canvas) {
        // An arc starting at 70 degrees and sweeping 40 is centred on 90, which Android measures
        // clockwise from three o'clock, so it sits straight below the centre, where previewPoint
        // was placed.
        float arcRadiusLarge = getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadius);
        paint.setColor(0xFFFFFFFF);
        paint.setARGB(204, 239, 239, 239);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleIndicatorStrokeWidth));
        paint.setStyle(Paint.Style.STROKE);
        arcBounds.set(center.x - arcRadiusLarge, center.y - arcRadiusLarge, center.x + arcRadiusLarge, center.y + arcRadiusLarge);
        canvas.drawArc(arcBounds, 70, 40, false, paint);
        // Recomputes pickedColor on every frame, so the preview dot follows whichever handle is
        // currently near previewPoint while the user drags.
        updatePickedColor();
        paint.setColor(pickedColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(previewPoint.x, previewPoint.y, getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleIndicatorRadius), paint);
    }

    private void drawHandles(Canvas canvas) {
        // Draws the eight handles at their current rotated positions, each in its own colour;
        // onDraw calls this before drawWheel, so the wheel bitmap and rings are painted over them.
        float handleRadius = getResources().getDimensionPixelOffset(R.dimen.colorPickHandleRadius);
        this.paint.setStrokeWidth(1);

        this.paint.setColor(0xFFB49FD5);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleTop.x, this.handleTop.y, handleRadius, this.paint);

        this.paint.setColor(0xFFF499AB);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleTopLeft.x, this.handleTopLeft.y, handleRadius, this.paint);

        this.paint.setColor(0xFFF8BFC6);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleLeft.x, this.handleLeft.y, handleRadius, this.paint);

        this.paint.setColor(0xFFFBDAB4);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleBottomLeft.x, this.handleBottomLeft.y, handleRadius, this.paint);

        this.paint.setColor(0xFFE5AF94);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleBottom.x, this.handleBottom.y, handleRadius, this.paint);

        this.paint.setColor(0xFF939393);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleBottomRight.x, this.handleBottomRight.y, handleRadius, this.paint);

        this.paint.setColor(0xFF87D1D0);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleRight.x, this.handleRight.y, handleRadius, this.paint);

        this.paint.setColor(0xFF8DA0D1);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(this.handleTopRight.x, this.handleTopRight.y, handleRadius, this.paint);
    }

    /**
     * Computes the turn for one drag step from the previous touch to the new move point around the
     * centre. The sign of the cross product gives the direction: in screen coordinates, with y
     * pointing down, a positive value means a clockwise sweep, which matches the positive angles
     * postRotate uses. The result is tripled, so a 10 degree finger sweep turns the ring 30
     * degrees.
     */
    private void updateRotateDegree() {
        // spin degree
        double a = distance(center, touchPoint);
        double b = distance(touchPoint, movePoint);
        double c = distance(center, movePoint);
        // The law of cosines on the triangle center, touch, move gives the swept angle. Rounding
        // can push cos past 1 or -1, which would make acos return NaN, hence the clamp. A touch on
        // the centre has no angle and counts as no turn.
        double cos = (a * a + c * c - b * b) / (2 * a * c);
        if (Double.isNaN(cos) || cos >= 1)
            cos = 1;
        else if (cos < -1)
            cos = -1;
        float degree = (float) toDegrees(Math.acos(cos));

        double cross12 = (touchPoint.x - center.x) * (movePoint.y - center.y) - (touchPoint.y - center.y) * (movePoint.x - center.x);
        if (cross12 < 0) {
            degree = -degree;
        }
        rotateDegree = degree * 3.0f;
    }

    /**
     * Math tool, to convert radians to degrees.
     */
    public static double toDegrees(double angrad) {
        return angrad * 180.0 / Math.PI;
    }

    private void initAnimations() {
        AccelerateInterpolator interpolator;
        previewAnimation = new AnimationSet(true);
        ScaleAnimation enlarge = new ScaleAnimation(0f, 1.1f, 0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        interpolator = new AccelerateInterpolator();
        enlarge.setInterpolator(interpolator);
        enlarge.setDuration(300);
        enlarge.setRepeatCount(0);
        enlarge.setStartOffset(150);
        ScaleAnimation shrink = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        interpolator = new AccelerateInterpolator();
        shrink.setInterpolator(interpolator);
        shrink.setDuration(150);
        shrink.setRepeatCount(0);
        shrink.setStartOffset(300);
        previewAnimation.addAnimation(enlarge);
        previewAnimation.addAnimation(shrink);
    }

    private void initFields() {
        touchEnabled = true;
        rotationMatrix = new Matrix();
        touchPoint = new PointF();
        movePoint = new PointF();
        rotateDegree = 0f;
        center = new PointF();
        touchedPoint = new PointF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        handleTop = new PointF();
        handleTopLeft = new PointF();
        handleLeft = new PointF();
        handleBottomLeft = new PointF();
        handleBottom = new PointF();
        handleBottomRight = new PointF();
        handleRight = new PointF();
        handleTopRight = new PointF();
        previewPoint = new PointF();
        arcBounds = new RectF();
        wheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_pick_bg);
    }

    /**
     * Puts the top, left, bottom and right handles handleDistance from the view centre, then turns
     * those four by -45 degrees around the centre, which is counterclockwise on screen, to get the
     * diagonals: top becomes top-left, left becomes bottom-left, bottom becomes bottom-right and
     * right becomes top-right.
     */
    private void layoutHandles() {
        float handleDistance = getResources().getDimensionPixelOffset(R.dimen.colorPickBubbleRadius);
        center.set(getWidth() / 2, getHeight() / 2);
        handleTop.set(center.x, center.y - handleDistance);
        handleLeft.set(center.x - handleDistance, center.y);
        handleBottom.set(center.x, center.y + handleDistance);
        handleRight.set(center.x + handleDistance, center.y);
        // previewPoint starts on the bottom handle, which carries the initial pickedColor.
        previewPoint.set(center.x, center.y + handleDistance);
        float[] pts = new float[]{handleTop.x, handleTop.y, handleLeft.x, handleLeft.y, handleBottom.x, handleBottom.y, handleRight.x, handleRight.y};
        float[] dstPts = pts.clone();
        Matrix m = new Matrix();
        m.postRotate(-45, center.x, center.y);
        m.mapPoints(dstPts, pts);
        handleTopLeft.set(dstPts[0], dstPts[1]);
        handleBottomLeft.set(dstPts[2], dstPts[3]);
        handleBottomRight.set(dstPts[4], dstPts[5]);
        handleTopRight.set(dstPts[6], dstPts[7]);
        baseHandlePoints = new float[]{this.handleTop.x, this.handleTop.y, this.handleTopLeft.x, this.handleTopLeft.y, this.handleLeft.x, this.handleLeft.y, this.handleBottomLeft.x, this.handleBottomLeft.y, this.handleBottom.x, this.handleBottom.y, this.handleBottomRight.x, this.handleBottomRight.y, this.handleRight.x, this.handleRight.y, this.handleTopRight.x, this.handleTopRight.y};
        // handlePoints starts as an unrotated copy; onDraw refills it from rotationMatrix on every
        // frame.
        handlePoints = baseHandlePoints.clone();
    }

    /**
     * Calculate the color which was picked by user, from the distance between
     * previewPoint and each handle.
     */
    private void updatePickedColor() {
        // All eight distances are tested in order with no early exit, so if several handles are
        // within the threshold the later one in the list wins; if none is, pickedColor keeps its
        // value.
        float threshold = getResources().getDimensionPixelOffset(R.dimen.colorPickHandlePickedThresh);

        float dTop = distance(previewPoint, handleTop);
        float dTopLeft = distance(previewPoint, handleTopLeft);
        float dLeft = distance(previewPoint, handleLeft);
        float dBottomLeft = distance(previewPoint, handleBottomLeft);
        float dBottom = distance(previewPoint, handleBottom);
        float dBottomRight = distance(previewPoint, handleBottomRight);
        float dRight = distance(previewPoint, handleRight);
        float dTopRight = distance(previewPoint, handleTopRight);

        if (dTop < threshold) this.pickedColor = 0xFFB49FD5;
        if (dTopLeft < threshold) this.pickedColor = 0xFFF499AB;
        if (dLeft < threshold) this.pickedColor = 0xFFF8BFC6;
        if (dBottomLeft < threshold) this.pickedColor = 0xFFFBDAB4;
        if (dBottom < threshold) this.pickedColor = 0xFFE5AF94;
        if (dBottomRight < threshold) this.pickedColor = 0xFF939393;
        if (dRight < threshold) this.pickedColor = 0xFF87D1D0;
        if (dTopRight < threshold) this.pickedColor = 0xFF8DA0D1;
    }

    /**
     * Get the angle between vector(center, from) and vector(center, to),
     * positive when from lies to the right of to, negative otherwise.
     */
    private float computeAngle(PointF from, PointF to) {
        // spin degree
        double a = distance(center, from);
        // Uses the same cosine rule as updateRotateDegree, but the sign comes only from x. A from
        // point right of to gives a positive angle, which postRotate turns clockwise, carrying a
        // handle right of the bottom spot down onto it. Equal x gives the negative angle, so a
        // handle straight above turns by -180.
        double b = distance(from, to);
        double c = distance(center, to);
        double cos = (a * a + c * c - b * b) / (2 * a * c);
        if (cos >= 1)
            cos = 1;
        if (cos <= -1)
            cos = -1;
        float degree = (float) toDegrees(Math.acos(cos));

        if (from.x > to.x) {
            return degree;
        } else {
            return -degree;
        }
    }

    /**
     * Hit-tests with the handle radius as threshold and returns the first handle, in
     * top-to-top-right order, that contains the point, setting pickedColor to that handle's colour
     * at once. It returns null, leaving pickedColor unchanged, when the touch hits no handle.
     */
    private PointF pickHandle(PointF p) {
        float threshold = getResources().getDimensionPixelOffset(R.dimen.colorPickHandleRadius);
        if (distance(p, handleTop) < threshold) {
            this.pickedColor = 0xFFB49FD5;
            return this.handleTop;
        }
        if (distance(p, handleTopLeft) < threshold) {
            this.pickedColor = 0xFFF499AB;
            return handleTopLeft;
        }
        if (distance(p, handleLeft) < threshold) {
            this.pickedColor = 0xFFF8BFC6;
            return handleLeft;
        }
        if (distance(p, handleBottomLeft) < threshold) {
            this.pickedColor = 0xFFFBDAB4;
            return handleBottomLeft;
        }
        if (distance(p, handleBottom) < threshold) {
            this.pickedColor = 0xFFE5AF94;
            return handleBottom;
        }
        if (distance(p, handleBottomRight) < threshold) {
            this.pickedColor = 0xFF939393;
            return handleBottomRight;
        }
        if (distance(p, handleRight) < threshold) {
            this.pickedColor = 0xFF87D1D0;
            return handleRight;
        }
        if (distance(p, handleTopRight) < threshold) {
            this.pickedColor = 0xFF8DA0D1;
            return handleTopRight;
        }
        return null;
    }

    /**
     * cancel(true) also interrupts the old task's sleep. The new task runs on the shared thread
     * pool rather than the default serial executor.
     */
    private void startBuffTask(PointF target, int type) {
        if (rotateTask != null) {
            rotateTask.cancel(true);
            rotateTask = null;
        }
        rotateTask = new BuffTask(target, type);
        rotateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding handle positions from the base layout on each frame keeps rotationMatrix the
        // only record of the ring's angle.
        this.rotationMatrix.mapPoints(this.handlePoints, this.baseHandlePoints);
        this.getChangedPoints();
        this.drawHandles(canvas);
        this.drawWheel(canvas);
        this.drawPreview(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Handles depend on the view size, so they are laid out again on every size change; onDraw
        // then applies the accumulated rotation to the new layout.
        this.layoutHandles();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled == false) {
            // Events are consumed while a spin is running; only the position is kept, so a drag
            // continuing after the spin starts from there.
            touchPoint.set(event.getX(), event.getY());
            touchedPoint = null;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A miss leaves touchedPoint null, which sends the release to the snap branch.
                touchedPoint = null;
                touchPoint.set(event.getX(), event.getY());
                // find out if the touch hits one of the handles.
                touchedPoint = pickHandle(touchPoint);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                movePoint.set(event.getX(), event.getY());
                // The ring turns on every move event; touchPoint then moves up, so the next event
                // measures only its own increment.
                updateRotateDegree();
                this.rotationMatrix.postRotate(this.rotateDegree, this.center.x, this.center.y);
                touchPoint.set(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP:
                // Uses the last down or move position, not the up coordinates. If that position is
                // still within a handle's radius of the handle touched on down, the release counts
                // as a tap and that handle is spun to the preview spot. Otherwise the handle whose
                // colour is pickedColor, which drawPreview keeps in step with the handle near
                // previewPoint, is spun there to settle the ring.
                if (touchedPoint != null && distance(touchPoint, touchedPoint) < getResources().getDimensionPixelOffset(R.dimen.colorPickHandleRadius)) {
                    startBuffTask(touchedPoint, -1);
                } else {
                    startBuffTask(getPickedPoint(), 1);
                }
                break;
        }
        // Other actions, such as cancel, only trigger a redraw.
        invalidate();
        return true;
    }

    /**
     * Sets the listener and reports the current color to it right away.
     */
    public void setOnPickListener(ColorPickListener listener) {
        this.pickListener = listener;
        if (this.pickListener != null) {
            this.pickListener.onColorPicked(this.pickedColor, this.previewView);
        }
    }

    /**
     * Passed as-is with every colour report; null until set.
     */
    public void setPerviewIV(ImageView previewIV) {
        this.previewView = previewIV;
    }
}
