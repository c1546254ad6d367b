/*
 * Draws an editing frame over one dressing part: a dashed outline of its four corners, an optional
 * label along the first edge, and flip, rotate and delete handles on three corners. showPart or
 * updatePartTransform must come first. Each maps the part's local corners through the given render
 * matrix (updateCorners), places the handles (layoutHandles) and redraws; onDraw then strokes the
 * outline that was built. Every touch on the frame itself, the rotate drags and the flip and
 * delete clicks go to OperatorListener. The listener must be set before the first touch or click.
 */
package com.raltanor.headportrait.changebody.customview;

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
     * The Paint is static and shared by every instance; drawOutline sets its style, color, width
     * and dash on each draw.
     */
    static final PathEffect dashEffect = new DashPathEffect(new float[]{16, 8}, 1);
    static final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String label;
    private TextPaint labelPaint;
    private Paint labelBackgroundPaint;
    private RectF labelBounds;
    /**
     * The label's shift along and across the label path, in pixels; the label box and the drawn
     * text both use it.
     */
    private int labelOffsetX = 66, labelOffsetY = 5;
    private float rotation;
    private OperatorListener listener;
    private Matrix viewMatrix;
    /**
     * baseCorners holds eight floats, four x,y points in local order 0 to 3. After layoutHandles
     * it holds the expanded corners in view space. mappedCorners holds the unexpanded view-space
     * corners.
     */
    private float[] baseCorners, mappedCorners;
    private Path outlinePath, labelPath;
    /**
     * Captured on rotate-handle down and passed unchanged to every move event of that drag.
     */
    private PointF anchorPoint, handleOffset;
    private ImageView flipButton, rotateButton, deleteButton;
    int handlePadding = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);

    public static interface OperatorListener {
        public boolean onCanvasTouch(MotionEvent e);

        public void onFlipClick();

        public void onRotateStart(float centerX, float centerY, float offsetX, float offsetY, float touchX, float touchY);

        public void onRotateMove(float centerX, float centerY, float offsetX, float offsetY, float touchX, float touchY);

        public void onRotateEnd();

        public void onDeleteClick();
    }

    public DressingPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);

        initViews();
    }

    /**
     * Keeps a copy of the local corners, then maps the argument in place, so the caller's array
     * ends up in view coordinates and becomes mappedCorners. The label path starts at corner 0 and
     * runs ten times the edge from corner 0 to corner 3, so text drawn along it follows that edge.
     */
    private void updateCorners(float[] baseCorners) {
        this.baseCorners = Arrays.copyOf(baseCorners, baseCorners.length);
        viewMatrix.mapPoints(baseCorners);
        mappedCorners = baseCorners;

        outlinePath = new Path();
        outlinePath.moveTo(baseCorners[0], baseCorners[1]);
        outlinePath.lineTo(baseCorners[2], baseCorners[3]);
        outlinePath.lineTo(baseCorners[4], baseCorners[5]);
        outlinePath.lineTo(baseCorners[6], baseCorners[7]);
        outlinePath.lineTo(baseCorners[0], baseCorners[1]);

        labelPath = new Path();
        labelPath.moveTo(baseCorners[0], baseCorners[1]);
        labelPath.lineTo(baseCorners[0] + (int) (baseCorners[6] - baseCorners[0]) * 10, baseCorners[1] + (int) (baseCorners[7] - baseCorners[1]) * 10);

        Rect boundRect = new Rect();
        if (label != null) {
            labelPaint.getTextBounds(label, 0, label.length(), boundRect);

            labelBounds = new RectF(boundRect);
            // boundRect源于一个Rect，无非是左上角相对于顶点没有作偏移，所以boundRect就相当于基于原点的偏移。right和bottom分别作了padding，最后边界矩形等于boundRect加上顶点偏移，得到作用于canvas的偏移
            float right = boundRect.right + labelOffsetX + handlePadding;
            // With text bounds (0, -20, 80, 4), handlePadding 10 and corner 0 at (100, 200), the
            // box becomes left 156, right 256, top 175, bottom 219.
            float bottom = boundRect.bottom + labelOffsetY + handlePadding;
            labelBounds.left += labelOffsetX - handlePadding + mappedCorners[0];
            labelBounds.right = right +  + mappedCorners[0];
            labelBounds.top += labelOffsetY - handlePadding + mappedCorners[1];
            labelBounds.bottom = bottom + mappedCorners[1];
        }
    }

    /**
     * Draws nothing until showPart or updatePartTransform has built the path.
     */
    private void drawOutline(Canvas canvas) {
        if (outlinePath == null) return;

        Paint paint = outlinePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 21, 125, 251));
        paint.setStrokeWidth(5);
        paint.setPathEffect(dashEffect);

        canvas.drawPath(outlinePath, paint);
        if (label != null) {
            canvas.save();
            // The label box is axis-aligned, so the canvas is turned about corner 0 to tilt it.
            // The text needs no turn because it follows labelPath.
            canvas.rotate(-rotation, mappedCorners[0], mappedCorners[1]);
            canvas.drawRoundRect(labelBounds, 3, 3, labelBackgroundPaint);
            canvas.restore();

            canvas.drawTextOnPath(label, labelPath, labelOffsetX, labelOffsetY, labelPaint);
        }
    }

    private void initViews() {
        setWillNotDraw(false);
        labelPaint = new TextPaint();
        labelPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.dimen_12_dip));
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setColor(Color.WHITE);

        labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setAntiAlias(true);
        labelBackgroundPaint.setDither(true);
        labelBackgroundPaint.setARGB(127, 0, 0, 0);

        flipButton = new ImageView(getContext());
        rotateButton = new ImageView(getContext());
        deleteButton = new ImageView(getContext());

        flipButton.setImageResource(R.drawable.creation_flip);
        rotateButton.setImageResource(R.drawable.creation_rotation);
        deleteButton.setImageResource(R.drawable.creation_delete);

        flipButton.setClickable(true);
        rotateButton.setClickable(true);
        deleteButton.setClickable(true);

        anchorPoint = new PointF();
        handleOffset = new PointF();
        rotateButton.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Before the first showPart there are no corners to rotate about, so the touch is
                // swallowed.
                if (mappedCorners == null) return true;
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        anchorPoint.set(mappedCorners[0], mappedCorners[1]);
                        // Rotation is about corner 0, and the offset is the diagonal from corner 2
                        // to corner 0.
                        handleOffset.set(mappedCorners[0] - mappedCorners[4], mappedCorners[1] - mappedCorners[5]);

                        // Touch coordinates are shifted by the button's position, so the listener
                        // receives them in this view's coordinates.
                        listener.onRotateStart(anchorPoint.x, anchorPoint.y, handleOffset.x, handleOffset.y, e.getX() + rotateButton.getLeft(), e.getY() + rotateButton.getTop());
                        break;

                    case MotionEvent.ACTION_MOVE:
                        listener.onRotateMove(anchorPoint.x, anchorPoint.y, handleOffset.x, handleOffset.y, e.getX() + rotateButton.getLeft(), e.getY() + rotateButton.getTop());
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
                listener.onFlipClick();
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onDeleteClick();
            }
        });

        // Margins are set later by layoutHandles; these params only start each handle aligned to
        // the parent's edges.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_BOTTOM);
        lp.addRule(ALIGN_LEFT);
        addView(flipButton, lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_BOTTOM);
        lp.addRule(ALIGN_LEFT);
        addView(rotateButton, lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_TOP);
        lp.addRule(ALIGN_LEFT);
        addView(deleteButton, lp);
    }

    private void layoutHandles() {
        // Half the flip button's width: each handle is centered on a corner pushed out by this
        // much. A button that hasn't been laid out has width 0, so nothing is expanded.
        float size = flipButton.getWidth() / 2;
        expandCorners(size);

        LayoutParams lp;
        lp = (LayoutParams) flipButton.getLayoutParams();
        // The flip handle goes on corner 1, the rotate handle on corner 2 and the delete handle on
        // corner 0.
        lp.leftMargin = (int) (baseCorners[2] - size);
        lp.topMargin = (int) (baseCorners[3] - size);
        flipButton.setLayoutParams(lp);

        lp = (LayoutParams) rotateButton.getLayoutParams();
        lp.rightMargin = -rotateButton.getWidth();
        lp.leftMargin = (int) (baseCorners[4] - size);
        lp.topMargin = (int) (baseCorners[5] - size);
        rotateButton.setLayoutParams(lp);

        lp = (LayoutParams) deleteButton.getLayoutParams();
        lp.leftMargin = (int) (baseCorners[0] - size);
        lp.topMargin = (int) (baseCorners[1] - size);
        deleteButton.setLayoutParams(lp);
    }

    /**
     * Converts the pixel distance into local units with the inverse matrix, so corners move out by
     * the same on-screen amount at any zoom. The signs assume corners 0 to 3 run top-left,
     * bottom-left, bottom-right, top-right; with a distance of 10, corner 0 moves by (-10, -10).
     * It then maps baseCorners into view space.
     */
    private void expandCorners(float distance) {
        Matrix invMat = new Matrix();
        viewMatrix.invert(invMat);
        float size = invMat.mapRadius(distance);
        baseCorners[0] -= size;
        baseCorners[1] -= size;
        baseCorners[2] -= size;
        baseCorners[3] += size;
        baseCorners[4] += size;
        baseCorners[5] += size;
        baseCorners[6] += size;
        baseCorners[7] -= size;
        viewMatrix.mapPoints(baseCorners);
    }

    /**
     * Returns without change when baseCorners is null, so an earlier frame stays shown. A hidden
     * handle is INVISIBLE rather than GONE, so it is still placed by layoutHandles.
     */
    public void showPart(Matrix renderMatrix, float[] baseCorners, String label, boolean hasFlip, boolean hasRotate, boolean hasDelete, float rotation) {
        if (baseCorners == null) return;
        this.label = label;
        viewMatrix = renderMatrix;
        this.rotation = rotation;
        updateCorners(baseCorners);
        layoutHandles();

        if (hasFlip) flipButton.setVisibility(View.VISIBLE);
        else
            flipButton.setVisibility(View.INVISIBLE);

        if (hasRotate) rotateButton.setVisibility(View.VISIBLE);
        else
            rotateButton.setVisibility(View.INVISIBLE);

        if (hasDelete) deleteButton.setVisibility(View.VISIBLE);
        else
            deleteButton.setVisibility(View.INVISIBLE);
        invalidate();
    }

    /**
     * Unlike showPart, this keeps the label and each handle's visibility.
     */
    public void updatePartTransform(Matrix renderMatrix, float[] baseCorners, float rotation) {
        if (baseCorners == null) return;
        viewMatrix = renderMatrix;
        this.rotation = rotation;
        updateCorners(baseCorners);
        layoutHandles();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children draw after onDraw, so the handle buttons sit on top of the outline.
        drawOutline(canvas);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches the handles don't consume go to the listener, which decides whether they are
        // handled.
        return listener.onCanvasTouch(e);
    }

    public void setListener(OperatorListener listener) {
        this.listener = listener;
    }
}
