/*
 * Draws an editing frame over one placed part: a dashed outline through four corners, an optional
 * label along one edge on a translucent box, and flip, rotate and delete buttons on corners.
 * showPart or updatePart supplies the part's matrix and its corners in local space. updatePoints
 * maps them into view space and rebuilds the paths, layoutButtons moves the buttons, and
 * invalidate leads to onDraw. Clicks, rotate drags and touches on the frame all go to the
 * OperatorListener, so setListener must come before any user input.
 */
package net.telrevan.aimee.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;

import java.util.Arrays;

public class DressingPartView extends RelativeLayout {
    /**
     * Maps the part's local coordinates into this view; set on every show or update and needed by
     * updatePoints and expandPoints.
     */
    private Matrix partMatrix;
    /**
     * The four corners as x, y pairs in view space; null until the first show, which the rotate
     * handler checks for.
     */
    private float[] points;
    private RectF textBounds;
    private TextPaint textPaint;
    private Paint textBgPaint;
    /**
     * Starts as a local-space copy of the corners, but expandPoints pushes them outward and maps
     * them into view space in place, so after layoutButtons it holds view-space button centres.
     */
    private float[] originalPoints;
    private PointF centerPoint;
    /**
     * Captured at the start of a rotate drag, so frame updates during the drag don't move the
     * reference the listener measures against.
     */
    private PointF anchorVector;
    /**
     * Offsets of the label from corner 0, used both to draw the text and to size its background.
     */
    private int textOffsetX = 66;
    private int textOffsetY = 5;
    /**
     * Degrees the canvas is turned back by, around corner 0, before the label background is drawn.
     */
    private float rotation;

    /**
     * Field initializers run before the constructor body, so this resource is read before
     * initViews.
     */
    int textPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);

    static final PathEffect dashEffect = new DashPathEffect(new float[]{16, 8}, 1);
    /**
     * Static, so every instance shares one Paint; drawBorder sets the style, colour, width and
     * dash effect on each draw.
     */
    static final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path borderPath;
    private Path textPath;
    private ImageView flipButton;
    private ImageView rotateButton;
    private ImageView deleteButton;
    private String text;
    private OperatorListener listener;

    public DressingPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        initViews();
    }

    /**
     * Keeps an unmapped copy, then maps the caller's array in place and stores it, so the caller's
     * array ends up in view space. Corners come as eight floats, four x, y pairs.
     */
    private void updatePoints(float[] newPoints) {
        originalPoints = Arrays.copyOf(newPoints, newPoints.length);
        partMatrix.mapPoints(newPoints);
        points = newPoints;

        borderPath = new Path();
        // Closed outline through corners 0, 1, 2 and 3 in that order.
        borderPath.moveTo(newPoints[0], newPoints[1]);
        borderPath.lineTo(newPoints[2], newPoints[3]);
        borderPath.lineTo(newPoints[4], newPoints[5]);
        borderPath.lineTo(newPoints[6], newPoints[7]);
        borderPath.lineTo(newPoints[0], newPoints[1]);

        textPath = new Path();
        textPath.moveTo(newPoints[0], newPoints[1]);
        // The label runs from corner 0 along the edge toward corner 3, stretched ten times so the
        // path is long enough for the text. With corner 0 at (100, 100) and corner 3 at (100, 160)
        // it ends at (100, 700); the edge delta is cut to an int before stretching.
        textPath.lineTo(newPoints[0] + ((int) (newPoints[6] - newPoints[0])) * 10, newPoints[1] + ((int) (newPoints[7] - newPoints[1])) * 10);
        Rect bounds = new Rect();

        if (text != null) {
            // getTextBounds measures from the baseline origin, so the box is shifted by the same
            // offsets the text is drawn with, padded on every side and anchored at corner 0. It
            // stays axis-aligned until drawBorder turns the canvas.
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textBounds = new RectF(bounds);
            textBounds.left = textBounds.left + textOffsetX - textPadding + newPoints[0];
            textBounds.right = textBounds.right + textOffsetX + textPadding + newPoints[0];

            textBounds.top = textBounds.top + textOffsetY - textPadding + newPoints[1];
            textBounds.bottom = textBounds.bottom + textOffsetY + textPadding + newPoints[1];
        }
    }

    private void drawBorder(Canvas canvas) {
        if (borderPath == null) {
            return;
        }

        Paint paint = borderPaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 21, 125, 251));
        paint.setStrokeWidth(5);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(borderPath, paint);

        if (text != null) {
            canvas.save();
            // Only the background box is drawn on the turned canvas; it is restored before the
            // text, which follows textPath.
            canvas.rotate(-rotation, points[0], points[1]);
            canvas.drawRoundRect(textBounds, 3, 3, textBgPaint);
            canvas.restore();
            canvas.drawTextOnPath(text, textPath, textOffsetX, textOffsetY, textPaint);
        }
    }

    private void initViews() {
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is what paints the
        // frame.
        setWillNotDraw(false);
        textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.dimen_12_dip));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setAntiAlias(true);
        textBgPaint.setDither(true);
        // Black at alpha 127, about half opaque, behind the white label.
        textBgPaint.setARGB(127, 0, 0, 0);

        flipButton = new ImageView(this.getContext());
        rotateButton = new ImageView(this.getContext());
        deleteButton = new ImageView(this.getContext());

        flipButton.setImageResource(R.drawable.creation_flip);
        rotateButton.setImageResource(R.drawable.creation_rotation);
        deleteButton.setImageResource(R.drawable.creation_delete);

        flipButton.setClickable(true);
        rotateButton.setClickable(true);
        deleteButton.setClickable(true);

        centerPoint = new PointF();
        anchorVector = new PointF();

        // The rotate button consumes its whole gesture and reports touches in this view's
        // coordinates, by adding the button's position to the button-local point.
        rotateButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (points == null) {
                    return true;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pivot is corner 0 and the axis runs from corner 2 to corner 0,
                        // across the frame's diagonal.
                        centerPoint.set(points[0], points[1]);
                        anchorVector.set(points[0] - points[4], points[1] - points[5]);
                        listener.onRotateStart(centerPoint.x, centerPoint.y, anchorVector.x, anchorVector.y, event.getX() + rotateButton.getLeft(), event.getY() + rotateButton.getTop());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        listener.onRotateDrag(centerPoint.x, centerPoint.y, anchorVector.x, anchorVector.y, event.getX() + rotateButton.getLeft(), event.getY() + rotateButton.getTop());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        listener.onRotateEnd();
                        break;
                }

                return true;
            }
        });

        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFlip();
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
            }
        });

        // Buttons get WRAP_CONTENT sizes here, and layoutButtons later sets their margins from the
        // corners. Delete is added last, so it draws above the other two where they overlap.
        LayoutParams flipButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flipButtonLayoutParams.addRule(ALIGN_BOTTOM);
        flipButtonLayoutParams.addRule(ALIGN_LEFT);
        this.addView(flipButton, flipButtonLayoutParams);

        LayoutParams rotateBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rotateBtnLayoutParams.addRule(ALIGN_BOTTOM);
        rotateBtnLayoutParams.addRule(ALIGN_LEFT);
        this.addView(rotateButton, rotateBtnLayoutParams);

        LayoutParams cancelBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelBtnLayoutParams.addRule(ALIGN_TOP);
        cancelBtnLayoutParams.addRule(ALIGN_LEFT);
        this.addView(deleteButton, cancelBtnLayoutParams);
    }

    /**
     * Centres each button on a corner pushed outward by half a button: flip on corner 1, rotate on
     * corner 2 and delete on corner 0. halfSize comes from the flip button's width, which is 0
     * before the first layout pass, so early calls put the buttons' top-left corners on the
     * unexpanded corners.
     */
    private void layoutButtons() {
        int halfSize = (int) flipButton.getWidth() / 2;
        expandPoints(halfSize);

        float[] pos;
        RelativeLayout.LayoutParams flip_btn = (LayoutParams) flipButton.getLayoutParams();
        pos = originalPoints;
        flip_btn.leftMargin = (int) (pos[2] - halfSize);
        flip_btn.topMargin = (int) (pos[3] - halfSize);
        flipButton.setLayoutParams(flip_btn);

        RelativeLayout.LayoutParams rotate_btn = (LayoutParams) rotateButton.getLayoutParams();
        rotate_btn.rightMargin = -rotateButton.getWidth();
        pos = originalPoints;
        rotate_btn.leftMargin = (int) (pos[4] - halfSize);
        rotate_btn.topMargin = (int) (pos[5] - halfSize);
        rotateButton.setLayoutParams(rotate_btn);

        RelativeLayout.LayoutParams cancel_btn = (LayoutParams) deleteButton.getLayoutParams();
        pos = originalPoints;
        cancel_btn.leftMargin = (int) (pos[0] - halfSize);
        cancel_btn.topMargin = (int) (pos[1] - halfSize);
        deleteButton.setLayoutParams(cancel_btn);
    }

    /**
     * Turns a view-space distance into local units with the inverse matrix's mapRadius, moves each
     * local corner outward by that much, then maps them into view space. If the matrix scales by
     * 2, a 24 px half-button moves each corner 12 local units, which is 24 px on screen. Corner 0
     * moves toward smaller x and y, corner 1 toward smaller x and larger y, corner 2 toward larger
     * x and y, and corner 3 toward larger x and smaller y.
     */
    private void expandPoints(float dis) {
        Matrix inverse = new Matrix();
        partMatrix.invert(inverse);
        float dis2 = inverse.mapRadius(dis);

        originalPoints[0] -= dis2;
        originalPoints[1] -= dis2;

        originalPoints[2] -= dis2;
        originalPoints[3] += dis2;

        originalPoints[4] += dis2;
        originalPoints[5] += dis2;

        originalPoints[6] += dis2;
        originalPoints[7] -= dis2;

        partMatrix.mapPoints(originalPoints);
    }

    /**
     * A null corner array is ignored; otherwise the label, matrix and rotation are replaced before
     * the frame is rebuilt. Hidden buttons are INVISIBLE, not GONE, so they keep their place in
     * the layout.
     */
    public void showPart(Matrix partMatrix, float[] points, String text, boolean showFlip, boolean showRotate, boolean showDelete, float rotation) {
        if (points == null) {
            return;
        }

        this.text = text;
        this.partMatrix = partMatrix;
        this.rotation = rotation;
        updatePoints(points);
        layoutButtons();

        if (showFlip) {
            flipButton.setVisibility(VISIBLE);
        } else {
            flipButton.setVisibility(INVISIBLE);
        }

        if (showRotate) {
            rotateButton.setVisibility(VISIBLE);
        } else {
            rotateButton.setVisibility(INVISIBLE);
        }

        if (showDelete) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(INVISIBLE);
        }

        invalidate();
    }

    /**
     * Update part view
     */
    public void updatePart(Matrix partMatrix, float[] points, float rotation) {
        if (points == null) {
            return;
        }

        this.partMatrix = partMatrix;
        this.rotation = rotation;
        updatePoints(points);
        layoutButtons();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBorder(canvas);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch outside the buttons goes to the listener, whose return value decides whether
        // this view keeps the gesture; a listener must be set first.
        return listener.onTouchEvent2(event);
    }

    public void setListener(OperatorListener listener) {
        this.listener = listener;
    }

    public interface OperatorListener {
        void onFlip();

        boolean onTouchEvent2(MotionEvent event);

        /**
         * Centre, axis and touch all arrive in this view's coordinates, with the axis taken from
         * the diagonal captured at touch down.
         */
        void onRotateDrag(float centerX, float centerY, float axisX, float axisY, float touchX, float touchY);

        void onRotateStart(float centerX, float centerY, float axisX, float axisY, float touchX, float touchY);

        void onRotateEnd();

        void onDelete();
    }
}
