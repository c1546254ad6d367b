/*
 * Draws a character bitmap through a transform matrix and lets the user move, rotate, scale and
 * mirror it by touch, with a dashed frame and two handle icons around it. setBitmap or
 * setBitmapWithListener installs the bitmap and starting matrix, then runs setupDrawables and
 * resetLayout; this must happen before any touch event, since the touch points are created there.
 * Each onDraw maps the bitmap's corners through the matrix, and updateBounds turns them into a
 * padded, clamped frame whose corners also serve as the hit areas for the handles. onTouchEvent
 * picks a mode on press: dragging elsewhere translates, dragging the bottom-right handle or using
 * two fingers rotates and scales around the tracked center, and releasing a press that began on
 * the top-right handle mirrors the image horizontally.
 */
package com.raltanor.headportrait.activities.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CharacterViewWithBounds extends View {

    private int touchMode = 0; // 0 == none, 1 == rotate, 2 == flip, -1 == move
    /**
     * Static, so one value is shared by every instance of this view; it is set when a second
     * pointer goes down and cleared when one lifts, and it makes getRotationScale measure around
     * pinchCenter instead of center.
     */
    private static boolean multiTouch = false;
    private Paint paint = new Paint();
    private PathEffect dashEffect;
    private int strokeColor = Color.parseColor("#fa9c14");
    private float rotationAngle = 0;
    private float scaleFactor = 1.0f;
    /**
     * These are starting limits only; resetLayout replaces both with values scaled to the screen.
     */
    private float minScale = 0.15f;
    private float maxScale = 2.0f;
    /**
     * Screen position of the bitmap's center. resetLayout sets it by mapping the bitmap center,
     * and every drag then moves it by hand, so rotation and scaling pivot on it without reading
     * the matrix again.
     */
    private PointF center = null;
    private PointF screenCenter = null;
    private int padding = 0;
    private int handleInset = 0;
    /**
     * Unmapped bitmap corners as x,y pairs, in the order top-left, bottom-left, top-right,
     * bottom-right; onDraw maps them into mappedCorners.
     */
    float[] corners;
    float[] mappedCorners;
    private Rect rect;
    private int minWidth = 0;
    private int minHeight = 0;
    private Matrix characterMatrix;
    private PointF lastTouch;
    private PointF currentTouch;
    private PointF pinchCenter;
    private Context context = null;
    private PointF bitmapCenter = null;
    private Bitmap sourceBitmap;
    private Bitmap rotateBitmap;
    private Bitmap flipBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Reused twice: resetLayout first sets them to the bitmap corners before copying them into
     * corners. updateBounds then overwrites them with the on-screen frame, which getTouchedHandle
     * and drawBounds read.
     */
    private PointF topLeft, bottomLeft, topRight, bottomRight, topRightPoint, bottomRightPoint;
    private PointF innerTopLeft, innerBottomLeft;
    private int rotateIconWidth;
    private int rotateIconHeight;
    private int flipIconWidth;
    private int flipIconHeight;
    private int screenWidth;
    private int viewWidth;
    private int viewHeight;
    private int comicHeight;
    private boolean applyPreMatrix;
    private CharacterViewOnTouch touchListener;
    /**
     * Vertical margins set by setOffset; updateBounds keeps the frame clear of them at the top and
     * bottom.
     */
    private int offsetX;
    private int offsetY;

    public CharacterViewWithBounds(Context context) {
        this(context, null);
    }

    public CharacterViewWithBounds(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterViewWithBounds(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initFields();
    }

    private void initFields() {
        screenWidth = ScreenConstants.getScreenWidth();
        comicHeight = ScreenConstants.getComicParamsH(screenWidth);
        // The frame is never narrower or shorter than a quarter of the comic height; a comic
        // height of 800 gives 200 pixels.
        minWidth = comicHeight / 4;
        minHeight = comicHeight / 4;
        characterMatrix = new Matrix();
        center = new PointF();
        screenCenter = new PointF();
        bitmapCenter = new PointF();
        topLeft = new PointF();
        bottomLeft = new PointF();
        topRight = new PointF();
        bottomRight = new PointF();
        innerTopLeft = new PointF();
        innerBottomLeft = new PointF();
        topRightPoint = new PointF();
        bottomRightPoint = new PointF();
    }

    /**
     * Needs sourceBitmap to be set. It also creates the touch points, so touch handling relies on
     * a bitmap having been set first.
     */
    private void setupDrawables() {
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        corners = new float[]{topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y, topRight.x, topRight.y, bottomRight.x, bottomRight.y};
        mappedCorners = corners.clone();
        lastTouch = new PointF();
        currentTouch = new PointF();
        pinchCenter = new PointF();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 20 on and 10 off, repeated; it is used only for the frame rectangle.
        dashEffect = new DashPathEffect(new float[]{20, 10, 20, 10}, 1);
        rect = new Rect();
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.creation_changebg_rotation);
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.creation_changebg_flip);
        rotateIconWidth = rotateBitmap.getWidth();
        rotateIconHeight = rotateBitmap.getHeight();
        flipIconWidth = flipBitmap.getWidth();
        flipIconHeight = flipBitmap.getHeight();
        resetLayout();
    }

    public void resetLayout() {
        padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_6_dip);
        // Half the flip icon plus a small gap. The dashed rectangle is inset by this amount, so a
        // flip icon centered on the outer frame corner stops just short of the dashed line.
        handleInset = flipIconWidth / 2 + context.getResources().getDimensionPixelSize(R.dimen.dimen_2_dip);
        // The mapped box grows on every side by 6dip plus handleInset. Once the inner rectangle is
        // pulled back by handleInset, the dashed line sits 6dip clear of the bitmap's bounding box
        // before any clamping.
        padding += handleInset;
        // These are the full bitmap width and height, so the four points below are the bitmap's
        // own corners in bitmap coordinates.
        float spriteHalfWidth = (float) bitmapWidth;
        float spriteHalfHeight = (float) bitmapHeight;
        topLeft.set(0, 0);
        bottomLeft.set(0, spriteHalfHeight);
        topRight.set(spriteHalfWidth, 0);
        bottomRight.set(spriteHalfWidth, spriteHalfHeight);

        screenCenter.set(screenWidth / 2, comicHeight / 2);
        bitmapCenter.set(bitmapWidth / 2, bitmapHeight / 2);
        corners = new float[]{topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y, topRight.x, topRight.y, bottomRight.x, bottomRight.y};
        mappedCorners = corners.clone();
        float baseScale = 1f;
        float ratioX = screenWidth / PositionConstanst.designWidth;
        float ratioY = comicHeight / PositionConstanst.designHeight;
        // Takes the larger of the two screen-to-design ratios; for example, ratios of 1.5 and 1.2
        // give a baseScale of 1.5.
        if (ratioX - ratioY > 0) {
            baseScale = ratioX;
        } else {
            baseScale = ratioY;
        }
        // The limits are the default limits times baseScale, so every call of resetLayout gives the same range.
        minScale = 0.15f * baseScale;
        maxScale = 2.0f * baseScale;
        if (applyPreMatrix) {
            // postConcat applies the pending matrix after the one passed to setBitmap, so it acts
            // in screen space on top of it.
            characterMatrix.postConcat(CreateActivity.instance.pendingMatrix);
        }
        // center becomes the bitmap's middle after the full matrix; for example, a 400 by 300
        // bitmap translated by (100, 50) gives a center of (300, 200).
        float[] values = new float[]{bitmapCenter.x, bitmapCenter.y};
        float[] rotatedValues = values.clone();
        characterMatrix.mapPoints(rotatedValues, values);
        center.set(rotatedValues[0], rotatedValues[1]);
    }

    public void setBitmap(Bitmap bitmap, Matrix m, boolean applyPreMatrix) {
        setBitmapWithListener(bitmap, m, applyPreMatrix, null);
    }

    public void setBitmapWithListener(Bitmap bitmap, Matrix m, boolean applyPreMatrix, CharacterViewOnTouch listener) {
        sourceBitmap = bitmap;
        characterMatrix.set(m);
        this.applyPreMatrix = applyPreMatrix;
        this.touchListener = listener;
        setupDrawables();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        // Cached for updateBounds, which clamps the frame to the view's size.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // Make sure points of interest are rotated and scaled
            characterMatrix.mapPoints(mappedCorners, corners);
            updateBounds();
            // Draw character
            try {
                canvas.drawBitmap(sourceBitmap, characterMatrix, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Draw bounds
            drawBounds(canvas);
        }
        super.onDraw(canvas);
    }

    private void updateBounds() {

        // Axis-aligned bounding box of the four mapped corners, which can be larger than the
        // bitmap once it is rotated. topLeftX and topLeftY end up as the left and top edges, and
        // topRightX and topRightY as the right and bottom edges.
        int topLeftX = min((int) mappedCorners[0], (int) mappedCorners[2], (int) mappedCorners[4], (int) mappedCorners[6]);
        int topRightX = max((int) mappedCorners[0], (int) mappedCorners[2], (int) mappedCorners[4], (int) mappedCorners[6]);
        int topLeftY = min((int) mappedCorners[1], (int) mappedCorners[3], (int) mappedCorners[5], (int) mappedCorners[7]);
        int topRightY = max((int) mappedCorners[1], (int) mappedCorners[3], (int) mappedCorners[5], (int) mappedCorners[7]);

        topLeftX = topLeftX - padding;
        topLeftY = topLeftY - padding;
        topRightX = topRightX + padding;
        topRightY = topRightY + padding;
        // Widens a box narrower than minWidth evenly about its middle. With minWidth 200 and a box
        // from 300 to 340, the middle is 320 and the box becomes 220 to 420.
        int centerX = (topLeftX + topRightX) / 2;
        if (topLeftX > centerX - minWidth / 2) {
            topLeftX = centerX - minWidth / 2;
        }
        if (topRightX < centerX + minWidth / 2) {
            topRightX = centerX + minWidth / 2;
        }
        // These clamps run after the minimum-size step. They keep the frame at least one icon
        // width inside each side and at least one and a half icon widths wide near an edge, so
        // there it can end up narrower than minWidth.
        if (topLeftX < rotateIconWidth) {
            topLeftX = rotateIconWidth;
        }
        if (topLeftX > viewWidth - rotateIconWidth * 5 / 2) {
            topLeftX = viewWidth - rotateIconWidth * 5 / 2;
        }
        if (topRightX > viewWidth - rotateIconWidth) {
            topRightX = viewWidth - rotateIconWidth;
        }
        if (topRightX < rotateIconWidth * 5 / 2) {
            topRightX = rotateIconWidth * 5 / 2;
        }
        int centerY = (topLeftY + topRightY) / 2;
        if (topLeftY > centerY - minHeight / 2) {
            topLeftY = centerY - minHeight / 2;
        }
        if (topRightY < centerY + minHeight / 2) {
            topRightY = centerY + minHeight / 2;
        }
        // The same clamping applied vertically, shifted by the two offsets, followed by a last
        // limit against the comic height.
        if (topLeftY < flipIconHeight + offsetX) {
            topLeftY = flipIconHeight + offsetX;
        }
        if (topLeftY > viewHeight - rotateIconWidth * 5 / 2 - offsetY) {
            topLeftY = viewHeight - rotateIconWidth * 5 / 2 - offsetY;
        }
        if (topRightY > viewHeight - rotateIconWidth - offsetY) {
            topRightY = viewHeight - rotateIconWidth - offsetY;
        }
        if (topRightY < rotateIconWidth * 5 / 2 + offsetX) {
            topRightY = rotateIconWidth * 5 / 2 + offsetX;
        }
        if (topLeftY < offsetX + rotateIconHeight) {
            topLeftY = offsetX + rotateIconHeight;
        }
        if (topRightY > comicHeight - offsetY - rotateIconHeight) {
            topRightY = comicHeight - offsetY - rotateIconHeight;
        }
        // The outer corners are where the handle icons are centered. The inner points, pulled in
        // by handleInset, bound the dashed rectangle, which runs from innerTopLeft to
        // bottomRightPoint.
        topLeft.set(topLeftX, topLeftY);
        bottomLeft.set(topLeftX, topRightY);
        topRight.set(topRightX, topLeftY);
        bottomRight.set(topRightX, topRightY);
        innerTopLeft.set(topLeftX + handleInset, topLeftY + handleInset);
        innerBottomLeft.set(topLeftX + handleInset, topRightY - handleInset);
        topRightPoint.set(topRightX - handleInset, topLeftY + handleInset);
        bottomRightPoint.set(topRightX - handleInset, topRightY - handleInset);
    }

    private void drawBounds(Canvas canvas) {
        // The dash effect and 4-pixel width apply only to the rectangle. Both are reset afterwards
        // because onDraw reuses the same paint for the character bitmap on the next frame.
        paint.setPathEffect(dashEffect);
        paint.setStrokeWidth(4);
        rect.set((int) innerTopLeft.x, (int) innerTopLeft.y, (int) bottomRightPoint.x, (int) bottomRightPoint.y);
        canvas.drawRect(rect, paint);
        paint.setPathEffect(null);
        paint.setStrokeWidth(2);
        // The flip icon is centered on the frame's top-right corner and the rotate icon on its
        // bottom-right, matching the hit areas in getTouchedHandle.
        canvas.drawBitmap(flipBitmap, (int) (topRight.x - rotateIconWidth / 2), (int) (topRight.y - rotateIconHeight / 2), paint);
        canvas.drawBitmap(rotateBitmap, (int) (bottomRight.x - rotateIconWidth / 2), (int) (bottomRight.y - rotateIconWidth / 2), paint);
    }

    /* Returns the scale from a given matrix */
    private float getScale(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        // For scale s and rotation θ, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so the result is s
        // at any angle. For example, s of 2 at 90 degrees gives values 0 and 2, and the result is
        // 2. A horizontal mirror only flips the sign of MSCALE_X, which squaring removes.
        float rScale = (float) Math.sqrt((scaleX * scaleX) + (skewY * skewY));
        return rScale;
    }

    /* Check if our bounds are getting near the edges of the screen */
    private boolean isOutOfBounds(float dx, float dy) {
        // A step is refused only when the projected center would pass an edge by more than a sixth
        // of the scaled bitmap size and the step heads further out, so moves back toward the view
        // always go through. With screenWidth 1080 and a 600-pixel-wide bitmap at scale 1, a
        // rightward step is refused once the center would pass 1180.
        float scale = getScale(characterMatrix);
        float xBound = (bitmapWidth * scale);
        float yBound = (bitmapHeight * scale);
        float projectedMidx = center.x + dx;
        float projectedMidy = center.y + dy;
        if (projectedMidx - (xBound / 6) > screenWidth && dx > 0) {
            return true;
        } else if (projectedMidx + (xBound / 6) < 0 && dx < 0) {
            return true;
        } else if (projectedMidy + (yBound / 6) < 0 && dy < 0) {
            return true;
        } else if (projectedMidy - (yBound / 6) > comicHeight && dy > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sorting the boxed arguments and taking the last gives the largest. Arrays.asList wraps the
     * varargs array, so the sort reorders only that array.
     */
    public int max(Integer... args) {
        List<Integer> list = Arrays.asList(args);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * The smallest argument, taken as the first after sorting.
     */
    public int min(Integer... args) {
        List<Integer> list = Arrays.asList(args);
        Collections.sort(list);
        return list.get(0);
    }

    /* Figure out scale and rotation values */
    private void getRotationScale() {
        // A = lastTouch
        // B = currentTouch
        // C = center of layer (or pinch center)

        double a = 0; // A to C
        double b = 0; // A to B
        double c = 0; // B to C

        PointF tempPoint = new PointF();
        // During a pinch, the angle and scale are measured around the midpoint captured when the
        // second finger went down, but onTouchEvent still pivots the matrix on center.
        if (multiTouch) {
            tempPoint.set(pinchCenter);
        } else {
            tempPoint.set(center);
        }

        a = distance(tempPoint, lastTouch);
        b = distance(lastTouch, currentTouch);
        c = distance(tempPoint, currentTouch);

        // Calculate new rotationAngle, clamping the acos argument at 1.
        if (((a * a) + (c * c) - (b * b)) / ((2 * a) * c) >= 1) {
            rotationAngle = (float) radiansToDegrees(Math.acos(1));
        } else {
            rotationAngle = (float) radiansToDegrees(Math.acos(((a * a) + (c * c) - (b * b)) / ((2 * a) * c)));
        }

        float vect1x = lastTouch.x - tempPoint.x;
        float vect1y = lastTouch.y - tempPoint.y;
        float vect2x = currentTouch.x - tempPoint.x;
        float vect2y = currentTouch.y - tempPoint.y;

        // acos only yields 0 to 180 degrees, so the sign of the cross product of CA and CB
        // supplies the direction. In the example, 100·120 − 0·0 is positive, so the angle stays at
        // +90.
        if ((vect1x * vect2y - vect1y * vect2x) < 0) {
            rotationAngle = -rotationAngle;
        }

        // Ratio of the new distance from C to the old one; the example gives 120 / 100 = 1.2, so
        // this step grows the matrix by 20 percent.
        scaleFactor = (float) (c / a);

        // keep the scale between minScale and maxScale
        if (((getScale(characterMatrix) < minScale) && (scaleFactor < 1)) || ((getScale(characterMatrix) > maxScale) && (scaleFactor > 1))) {
            scaleFactor = 1;
        }
    }

    // Resize, rotate, flip
    // 判断当前触摸点是进行缩放还是旋转操作，1表示旋转；2表示翻转;-1默认，操作箭头移动而不进行缩放旋转翻转
    private int getTouchedHandle(float x, float y) {
        // The hit radius is half the smaller icon side plus 10 pixels around the frame corner. The
        // rotate handle is tested first, so it wins where the two areas overlap.
        if (distanceXY(x, y, bottomRight.x, bottomRight.y) < Math.min(rotateIconWidth / 2 + 10, rotateIconHeight / 2 + 10)) {
            return 1;
        } else if (distanceXY(x, y, topRight.x, topRight.y) < Math.min(flipIconWidth / 2 + 10, flipIconHeight / 2 + 10)) {
            return 2;
        } else {
            return -1;
        }
    }

    /* For taking the distance between 2 PointF's. */
    private float distance(PointF a, PointF b) {
        float x = b.x - a.x;
        float y = b.y - a.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    private float distanceXY(float xa, float ya, float xb, float yb) {
        float x = xb - xa;
        float y = yb - ya;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                // Hit-testing uses the frame from the last onDraw.
                touchMode = getTouchedHandle(event.getX(), event.getY());
                // Starting point for both drag deltas and rotation angles.
                lastTouch.set(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP:
                if (touchMode == 2) {
                    // The mirror happens on release, and only if the press began on the flip
                    // handle. Scaling x by -1 about center.x flips the image in place around a
                    // vertical line through its center.
                    characterMatrix.postScale(-1, 1, center.x, 0);
                }
                touchMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger forces rotate-and-scale mode wherever the first finger pressed.
                touchMode = 1;
                multiTouch = true;
                // Midpoint of the first two pointers, taken once here and not updated while they
                // move.
                pinchCenter.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture, and the remaining finger does nothing
                // until a new press.
                touchMode = 0;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == -1) {
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    // lastTouch moves on even when the step is refused, so a blocked motion is
                    // dropped instead of building up.
                    lastTouch.set(event.getX(), event.getY());

                    if (isOutOfBounds(dx, dy)) {
                        dx = 0;
                        dy = 0;
                    }
                    // center follows the translation by hand because rotation and scaling pivot on
                    // it.
                    center.x += dx;
                    center.y += dy;
                    characterMatrix.postTranslate(dx, dy);
                }

                if (touchMode == 1) {
                    currentTouch.set(event.getX(), event.getY());
                    getRotationScale();
                    characterMatrix.postRotate(rotationAngle, center.x, center.y);
                    characterMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
                    // Each move measures only the change since the previous event, so angles and
                    // scale factors build up step by step in the matrix.
                    lastTouch.set(currentTouch);
                }
                break;
        }
        // Every event causes a redraw. Returning true claims the gesture, so the later move and up
        // events arrive here.
        invalidate();
        return true;
    }


    public interface CharacterViewOnTouch {
        /**
         * Called at the start of every press, before the handle is chosen.
         */
        void onTouchDown();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles only the two handle icons decoded in setupDrawables; the character bitmap stays
     * with whoever passed it to setBitmap.
     */
    public void recycle() {
        try {
            recycleBitmap(rotateBitmap);
            recycleBitmap(flipBitmap);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 获取人物矩阵
     */
    public Matrix getCharacterMatrix() {
        // Returns the live matrix, so changes made through it show on the next draw.
        return characterMatrix;
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    /** Returns the degrees corresponding to the rad angle */
    public static double radiansToDegrees(double rad) {
        return rad * 180.0 / 3.141592653589793;
    }
}
