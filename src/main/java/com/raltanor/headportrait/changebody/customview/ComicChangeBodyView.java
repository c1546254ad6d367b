/*
 * Turns touches on a transparent TextureView into edits of cartoon head parts kept by a
 * RenderManager. onTouchEvent handles canvas touches: it maps each touch through the inverse of
 * viewMatrix, hit-tests the listener's heads with hitTestHeads and findHitPart, and reports hits,
 * misses and gesture ends to the ComicChangeBodyViewListener. After selectPart, a DressingPartView
 * shows a box around the part, and its callbacks (onDragTouch, rotate, flip, delete) move, scale,
 * rotate or flip the selected part through RenderManager, recording each "head/part" in
 * transformedParts. setup must run first, and setRenderOffset and setRenderScale supply the
 * render-to-view mapping that every conversion divides or multiplies by.
 */
package com.raltanor.headportrait.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.CartoonHeadAreas;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支持点击已选中的制作，屏蔽掉其他制作
 */
public class ComicChangeBodyView extends TextureView implements
        TextureView.SurfaceTextureListener {

    private static final String TAG = ComicChangeBodyView.class
        .getSimpleName();


    /**
     * Listener set in setup; while it is null both touch paths return early and the surface
     * callback is not forwarded.
     */
    private ComicChangeBodyViewListener listener;
    /**
     * renderDx, renderDy and renderScale relate render coordinates to view coordinates before
     * viewMatrix: view = render * renderScale + offset, so inputs are converted back with (view -
     * offset) / renderScale, and renderScale must be non-zero.
     */
    private float renderDx;
    private float renderDy;
    private float renderScale;

    /**
     * Scratch matrix created in setup and overwritten by each call of getPartPoints and
     * buildPartMatrix.
     */
    private Matrix tempMatrix;

    /**
     * Head-space point of the previous part-drag event; each move's delta from it is what
     * moveParts receives.
     */
    private PointF lastDragPoint = new PointF();
    private PointF currentDragPoint = new PointF();
    /**
     * Mode of the part-drag path in onDragTouch; only MODE_DRAG moves the part.
     */
    private DragModes dragMode = DragModes.MODE_NONE;
    /**
     * Mode of the canvas path in onTouchEvent, set to MODE_ZOOM by a second finger farther than
     * zoomThreshold and cleared when fingers lift.
     */
    private DragViewModes dragViewMode = DragViewModes.MODE_NONE;
    /**
     * Shared by two paths: onTouchEvent stores the screen distance between two fingers, while
     * updatePinchState and applyPartDrag store a render-space distance that the next applyPartDrag
     * divides by.
     */
    private float pinchDistance = 0;
    /**
     * Tripled angle from calcAngle at the previous rotate event, the baseline for the next
     * rotation delta.
     */
    private float lastAngle = 0;
    private RenderManager renderManager;
    /**
     * Whole-view zoom and pan, handed to setTransform in zoomBy; its inverse maps touches back to
     * unzoomed view coordinates.
     */
    private Matrix viewMatrix;
    /**
     * Copy of viewMatrix that zoomBy restarts from, so each zoom is computed against the last
     * saved state.
     */
    private Matrix savedMatrix;
    private PointF dragStartPoint;
    private PointF midPoint;
    /**
     * 最大缩放倍率
     */
    private float maxScale;
    /**
     * Minimum distance in pixels between two fingers before a second pointer switches the canvas
     * to MODE_ZOOM.
     */
    private final float zoomThreshold = 10f;
    /**
     * Static default of 4 pixels, replaced in setup by a dimension resource; being static, the
     * value is shared by every instance.
     */
    private static int touchSlop = 4;
    /**
     * Press position for onDragTouch's slop test; touchDownPoint plays the same role for
     * onTouchEvent.
     */
    private final PointF pressPoint = new PointF();
    private final PointF touchDownPoint = new PointF();
    /**
     * Set once the part drag leaves touchSlop and reported to onDragEnd; hasDragged is the
     * canvas-path counterpart reported to onDragFinished.
     */
    private boolean hasMoved = false;

    private boolean hasDragged = false;

    /**
     * 计算绘制角度用的矩阵数值
     */
    private float[] rotateValues = new float[9];

    /**
     * Scratch array shared by getMatrixDx, getMatrixDy, getMatrixScale and getCurrentScale; each
     * read overwrites it.
     */
    float[] matrixValues = new float[9];

    /**
     * 换装组件
     */
    private DressingPartView dressingPartView;

    /**
     * 选中部位
     */
    public String selectedPart;
    /**
     * The parts the user moved, scaled, turned or flipped, as "head/part".
     */
    private final Set<String> transformedParts = new HashSet<>();
    /**
     * 已选中部位列表
     */
    private Map<String, Boolean> partSelected;
    /**
     * 选中的头像
     */
    private String selectedHead;
    /**
     * 拖动部位时的步长
     */
    private static int dragStepSize = -1;

    /**
     * 点中的头
     */
    protected String hitHead;

    /**
     * 每个头像及包含部位
     */
    private Map<String, List<String>> headAreas;

    /**
     * Surface size from onSurfaceTextureAvailable, used by clampTranslation to keep the zoomed
     * content centred or inside the view.
     */
    private int viewWidth, viewHeight;
    /**
     * Reused rectangle created when the surface becomes available; clampTranslation needs it to be
     * non-null.
     */
    private RectF viewRect;

    /**
     * Registers itself as its own SurfaceTextureListener and turns off opacity so transparent
     * rendered pixels show what lies behind the view.
     */
    public ComicChangeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /**
     * 计算两点连线的角度（放大 3 倍）
     */
    private float calcAngle(float firx, float firy, float secx, float secy) {
        // Uses atan rather than atan2, so the base angle lies in -90..90 and the tripled result in
        // -270..270; for points (0,0) and (1,1) it returns 45 * 3 = 135. Equal x gives
        // atan(±infinity) = ±90, so ±270.
        return (float) Math.toDegrees(Math.atan((double) (secy - firy) / (secx - firx))) * 3;
    }


    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance between the first two pointers; if pointer 1 is missing the exception is caught and
     * the components not yet assigned stay 0, so the result can be 0 and stays below
     * zoomThreshold.
     */
    private float calcPinchDistance(MotionEvent event) {
        float x = 0;
        float y = 0;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) Math.sqrt(x * x + y * y);//勾股定理
    }

    /**
     * Wires the renderer, the selection box and the listener, creates the matrices and the
     * selection map, and must run before touches, selectPart or zoomBy use those fields.
     */
    public void setup(RenderManager renderManager, DressingPartView dressingPartView, ComicChangeBodyViewListener listener) {
        this.listener = listener;
        this.renderManager = renderManager;
        touchSlop = getResources().getDimensionPixelOffset(R.dimen.drag_touch_slop);
        tempMatrix = new Matrix();
        this.dressingPartView = dressingPartView;
        this.dressingPartView.setListener(new DressingPartView.OperatorListener() {
            @Override
            public boolean onCanvasTouch(MotionEvent event) {
                // Box touches go through onDragTouch; only when it consumed the event is the box
                // redrawn from the part's updated matrix.
                boolean result = onDragTouch(event);
                if (result) {
                    dressingPartView.updatePartTransform(buildPartMatrix(selectedPart), CartoonHeadAreas.getBounds(selectedPart), getPartDrawRotate());
                }
                return result;
            }

            @Override
            public void onRotateMove(float centerX, float centerY, float p1x, float p1y, float p2x, float p2y) {
                // Applies the scale and rotation for this move, then redraws the box so it follows
                // the part.
                applyPartDrag(centerX, centerY, p1x, p1y, p2x, p2y);
                dressingPartView.updatePartTransform(buildPartMatrix(selectedPart), CartoonHeadAreas.getBounds(selectedPart), getPartDrawRotate());
            }

            @Override
            public void onRotateStart(float centerX, float centerY, float p1x, float p1y, float p2x, float p2y) {
                // Records the baseline distance and angle so the first move is measured against
                // the gesture's start rather than an old value.
                updatePinchState(centerX, centerY, p1x, p1y, p2x, p2y);
            }

            @Override
            public void onRotateEnd() {
                listener.onPartReleased();
            }

            @Override
            public void onDeleteClick() {
                // Reports the delete through onPartSelected with the current head and part, only
                // when both are set.
                if (selectedHead != null && selectedPart != null) {
                    listener.onPartSelected(selectedHead, selectedPart);
                }
            }

            @Override
            public void onFlipClick() {
                // Flips the selected part first so that buildPartMatrix and getPartDrawRotate see
                // the flipped state when the box is redrawn.
                refreshSelection();
                //刷新dressingView
                dressingPartView.updatePartTransform(buildPartMatrix(selectedPart), CartoonHeadAreas.getBounds(selectedPart), getPartDrawRotate());
                listener.onTransformEnd();
            }
        });
        viewMatrix = new Matrix();
        savedMatrix = new Matrix();
        dragStartPoint = new PointF();
        midPoint = new PointF();
        // Upper bound for zoomBy and clampScale; the lower bound is 1.
        maxScale = 2.2f;

        hitHead = null;
        partSelected = new HashMap<>();
        // Each true entry is acted on by moveParts, scaleParts, rotateParts and flipParts;
        // findHitPart and isHitHead decide which keys are true.
        partSelected.put("head", false);
        partSelected.put("accessories", false);
        partSelected.put("beard", false);
        partSelected.put("earring", false);
        partSelected.put("expression", false);
        partSelected.put("eyebows", false);
        partSelected.put("face", false);
        partSelected.put("hair", false);
        partSelected.put("glasses", false);
        partSelected.put("eyes", false);
        partSelected.put("blusher", false);//腮红

        selectedHead = null;

        headAreas = new HashMap<>();

        // onSurfaceTextureAvailable may already have run while listener was null, so it is
        // replayed here to deliver onSurfaceReady with the listener now set.
        if (isAvailable()) {
            // 初始化的时候防止 onSurfaceTextureAvailable 被调用过
            onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    /**
     * Clears every selection flag before reporting, so later transform calls act on nothing until
     * a new hit marks a part.
     */
    public void endDrag(boolean hasMoved, String selectHead) {
        resetSelection();
        listener.onDragEnd(selectHead, hasMoved);
    }

    private void resetSelection() {
        for (String p : partSelected.keySet()) {
            partSelected.put(p, false);
        }
    }

    /**
     * Reports with the hit head, then forgets it so the next gesture starts with no hit.
     */
    public void endTouch(boolean hasMoved, String selectHead, MotionEvent event) {
        resetSelection();
        listener.onDragFinished(selectHead, hasMoved, event);
        hitHead = null;
    }

    /**
     * 双指变化，目前不做处理
     */
    private void handleMultiTouch(MotionEvent event) {
    }

    /**
     * Scales and rotates the selected part from the box's rotate handle. Only the render offset
     * and scale are undone on these screen points; viewMatrix is not inverted here. The scale is
     * the change in distance from pivot to the scale point, and the rotation is the change in the
     * tripled angle from the orbit point to the scale point.
     */
    private void applyPartDrag(float pivotX, float pivotY, float orbitX, float orbitY, float scaleX, float scaleY) {
        if (selectedHead == null || selectedPart == null) {
            return;
        }
        pivotX = (pivotX - this.renderDx) / this.renderScale;
        orbitX = (orbitX - this.renderDx) / this.renderScale;
        scaleX = (scaleX - this.renderDx) / this.renderScale;

        pivotY = (pivotY - this.renderDy) / this.renderScale;
        orbitY = (orbitY - this.renderDy) / this.renderScale;
        scaleY = (scaleY - this.renderDy) / this.renderScale;
        float newDistance = distance(pivotX, pivotY, scaleX, scaleY);
        float newAngle = calcAngle(orbitX, orbitY, scaleX, scaleY);
        float angleDelta = newAngle - lastAngle;
        // The tripled arctangent repeats every 540, so a jump across vertical is folded back.
        if (angleDelta > 270) {
            angleDelta -= 540;
        } else if (angleDelta < -270) {
            angleDelta += 540;
        }
        // Example: baseline 100 and new distance 120 give a factor of 1.2; the scale centre below
        // is the midpoint of pivot and scale point, since (a - b) / 2 + b = (a + b) / 2.
        float pivotScale = newDistance / pinchDistance;

        //缩放中心点转到头的坐标系
        float[] center = toHeadSpace((pivotX - scaleX) / 2 + scaleX, (pivotY - scaleY) / 2 + scaleY);

        // Leaves only the selected part marked so the scale and rotate loops touch that one part.
        partSelected.clear();
        partSelected.put(selectedPart, true);

        scaleParts(pivotScale, pivotScale,
            center[0], center[1], selectedHead);
        // Pivot (0,0) is passed; rotateParts adds the part's own translation, so the part turns
        // about its attachment point.
        rotateParts(angleDelta, 0, 0, selectedHead);

        // Baselines are refreshed after applying, so each call applies only the change since the
        // previous event.
        pinchDistance = distance(pivotX, pivotY, scaleX, scaleY);
        lastAngle = calcAngle(orbitX, orbitY, scaleX, scaleY);

        listener.onPartChanged();
        listener.onHeadUpdated(selectedHead);
    }

    /**
     * Same conversion as applyPartDrag but only stores the baselines, giving a factor of 1 and
     * zero rotation if the points have not moved.
     */
    private void updatePinchState(float pivotX, float pivotY, float orbitX, float orbitY, float scaleX, float scaleY) {
        pivotX = (pivotX - this.renderDx) / this.renderScale;
        orbitX = (orbitX - this.renderDx) / this.renderScale;
        scaleX = (scaleX - this.renderDx) / this.renderScale;

        pivotY = (pivotY - this.renderDy) / this.renderScale;
        orbitY = (orbitY - this.renderDy) / this.renderScale;
        scaleY = (scaleY - this.renderDy) / this.renderScale;
        pinchDistance = distance(pivotX, pivotY, scaleX, scaleY);
        lastAngle = calcAngle(orbitX, orbitY, scaleX, scaleY);
    }

    /**
     * 校正位移，移动仅仅在图片边缘的时候才生效
     */
    private void clampTranslation() {
        // Maps the view rectangle through viewMatrix to get the content's on-screen bounds, then
        // translates so the narrow axis is centred and the wide axis leaves no gap at either edge.
        // Example: viewWidth 1000, content width 2000 with left at 100 gives dx = -100.
        float dx = 0;
        float dy = 0;
        viewRect.set(0, 0, getWidth(), getHeight());
        viewMatrix.mapRect(viewRect);

        float imgWidth = viewRect.width();
        float imgHeight = viewRect.height();

        // 窄的一边居中， 宽的一边允许拖动， 但不能拖出边缘
        if (imgWidth <= viewWidth) {
            // viewWidth / 2 is integer division, so an odd width is halved with truncation;
            // example: width 1000, content 1000 at left 50 gives dx = 500 - 500 - 50 = -50.
            dx = (viewWidth / 2 - imgWidth / 2) - viewRect.left;
        } else {
            if (viewRect.left > 0) {
                dx = -viewRect.left;
            } else if (viewRect.right < viewWidth) {
                dx = viewWidth - viewRect.right;
            }
        }
        if (imgHeight <= viewHeight) {
            dy = (viewHeight / 2 - imgHeight / 2) - viewRect.top;
        } else {
            if (viewRect.top > 0) {
                dy = -viewRect.top;
            } else if (viewRect.bottom < viewHeight) {
                dy = viewHeight - viewRect.bottom;
            }
        }
        viewMatrix.postTranslate(dx, dy);
    }

    /**
     * 处理手指拖动选中部位的逻辑
     */
    public boolean onDragTouch(MotionEvent event) {
        // Refuses events when editing is off or nothing is selected, so the box passes them on.
        if (listener == null || !listener.isEditable()) {
            return false;
        }
        if (selectedPart == null) {
            return false;
        }
        boolean result;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press is mapped through the inverse of viewMatrix, then through the render
                // offset and scale, then into head space, so drag deltas are measured in the
                // part's own coordinates.
                pressPoint.x = event.getX();
                pressPoint.y = event.getY();
                hasMoved = false;
                try {
                    Matrix paintMatrix = new Matrix();
                    viewMatrix.invert(paintMatrix);
                    float[] temp = new float[]{event.getX(), event.getY()};
                    //此处预处理下坐标点
                    paintMatrix.mapPoints(temp);
                    //变换后的点
                    float head_x = (temp[0] - this.renderDx) / this.renderScale;
                    float head_y = (temp[1] - this.renderDy) / this.renderScale;

                    float[] hit = toHeadSpace(head_x, head_y);//到模型内坐标系
                    lastDragPoint.set(hit[0], hit[1]);

                    dragMode = DragModes.MODE_DRAG;
                    // Empties the map so that only parts marked by this hit test remain; if the
                    // touch misses the selected part the gesture is not consumed.
                    partSelected.clear();
                    result = isHitHead(temp[0], temp[1]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result = false;
                }
                if (!result) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis beyond touchSlop marks the gesture as moved, and it stays moved
                // until the next press.
                if (!hasMoved) {
                    if (Math.abs(event.getX() - pressPoint.x) > touchSlop) {
                        hasMoved = true;
                    }
                    if (Math.abs(event.getY() - pressPoint.y) > touchSlop) {
                        hasMoved = true;
                    }
                }
                switch (dragMode) {
                    case MODE_DRAG:
                        if (selectedHead != null) {
                            Matrix paintMatrix = new Matrix();
                            viewMatrix.invert(paintMatrix);
                            float[] temp = new float[]{event.getX(), event.getY()};
                            //此处预处理下坐标点
                            paintMatrix.mapPoints(temp);
                            //变换后的点
                            float head_x = (temp[0] - this.renderDx) / this.renderScale;
                            float head_y = (temp[1] - this.renderDy) / this.renderScale;

                            float[] hit = toHeadSpace(head_x, head_y);

                            currentDragPoint.set(hit[0], hit[1]);

                            float dx = currentDragPoint.x - lastDragPoint.x;
                            float dy = currentDragPoint.y - lastDragPoint.y;

                            // The step size is read from resources on first use and kept in a
                            // static; example: a step of 2 and a head-space move of 10 moves the
                            // part by 5.
                            if (dragStepSize <= 0) {
                                dragStepSize = getContext().getResources().getDimensionPixelOffset(R.dimen.drag_small_step_size);
                            }
                            dx /= dragStepSize;
                            dy /= dragStepSize;

                            moveParts(dx, dy, selectedHead);
                            // The current point becomes the baseline, so each move applies only
                            // the delta since the last event.
                            lastDragPoint.set(currentDragPoint);
                            listener.onPartChanged();
                        }
                        break;
                    default:
                        break;
                }
                result = true;
                break;
            // Any lifting or cancelling pointer ends the part drag and clears the selection flags
            // through endDrag.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragMode = DragModes.MODE_NONE;
                endDrag(hasMoved, selectedHead);
                result = true;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }


    /**
     * Flips each marked part of the given head and records it so isAttachmentMoved reports it.
     */
    public void flipParts(String selectedHead) {
        for (String key : partSelected.keySet()) {
            Boolean selected = partSelected.get(key);
            if (selected != null && selected) {
                transformedParts.add(selectedHead + "/" + key);
                renderManager.postFlip(key, selectedHead);
            }
        }
    }

    /**
     * Moves each marked part by the head-space delta and records it as transformed.
     */
    public void moveParts(float dx, float dy, String selectedHead) {
        for (String key : partSelected.keySet()) {
            Boolean selected = partSelected.get(key);
            if (selected != null && selected) {
                transformedParts.add(selectedHead + "/" + key);
                renderManager.postMove(key, dx, dy, selectedHead);
            }
        }
    }

    /**
     * Parts for which CartoonHeadAreas.canFlip is false are skipped. The pivot is the given point
     * offset by the part's translation, with 220 added to y; the target matrix is looked up with
     * the field selectedHead while the post goes to the parameter, and applyPartDrag passes the
     * field for both.
     */
    public void rotateParts(float degree, float px, float py, String selectedHead) {
        for (String key : partSelected.keySet()) {
            if (!CartoonHeadAreas.canFlip(key)) {
                continue;
            }
            Boolean selected = partSelected.get(key);
            if (selected != null && selected) {
                transformedParts.add(selectedHead + "/" + key);
                Matrix targetMatrix = renderManager.getTargetMatrix(key, this.selectedHead);
                //传入旋转支点的原始坐标
                renderManager.postRotate(key, degree, px + getMatrixDx(targetMatrix), py + getMatrixDy(targetMatrix) + 220, selectedHead);
            }
        }
    }

    /**
     * Scales each marked part about the head-space point (px, py) and records it as transformed.
     */
    public void scaleParts(float sx, float sy, float px, float py, String selectedHead) {
        for (String key : partSelected.keySet()) {
            Boolean selected = partSelected.get(key);
            if (selected != null && selected) {
                transformedParts.add(selectedHead + "/" + key);
                renderManager.postScale(key, sx, sy, px, py, selectedHead);
            }
        }
    }

    /**
     * With editing off the default TextureView handling applies. A press hit-tests the heads, a
     * second finger may start MODE_ZOOM, moves beyond touchSlop fire onDragStarted once per
     * gesture, and the last lifted finger ends the gesture through endTouch.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !listener.isEditable()) {
            return super.onTouchEvent(event);
        }
        boolean result;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hasDragged = false;//等于false
                //此处预处理下坐标点
                dragStartPoint.set(event.getX(), event.getY());
                touchDownPoint.x = event.getX();
                touchDownPoint.y = event.getY();
                try {
                    // Reused inverse matrix and point array avoid allocating on every press.
                    inverseViewMatrix.reset();
                    viewMatrix.invert(inverseViewMatrix);
                    touchPoint[0] = event.getX();
                    touchPoint[1] = event.getY();
                    inverseViewMatrix.mapPoints(touchPoint);
                    dragViewMode = DragViewModes.MODE_DRAG;
                    // Hit testing also notifies the listener of hits, head changes and misses; its
                    // return value is not used here.
                    hitTestHeads(event, touchPoint[0], touchPoint[1]);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    pinchDistance = calcPinchDistance(event);
                    if (pinchDistance > zoomThreshold) {
                        savedMatrix.set(viewMatrix);
                        setMidPoint(event);
                        dragViewMode = DragViewModes.MODE_ZOOM;
                    }
                }
                result = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // getPointerCount still includes the pointer going up, so 2 means one finger
                // remains and 3 or more keeps zooming.
                if (event.getPointerCount() == 2) {   //两根手指中抬起一根
                    dragViewMode = DragViewModes.MODE_NONE;
                    savedMatrix.set(viewMatrix);
                } else if (event.getPointerCount() >= 3) {  //三根以上手指中抬起一根
                    dragViewMode = DragViewModes.MODE_ZOOM;
                } else {  //最后一根手指抬起
                    dragViewMode = DragViewModes.MODE_NONE;
                    endTouch(hasDragged, hitHead, event);
                }
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move within touchSlop is treated as a tap; once beyond it, onDragStarted fires
                // and hasDragged stays true until the next press.
                if (!hasDragged) {
                    // 在一个比较小的移动范围里当作普通点选处理掉了
                    if (Math.abs(event.getX() - touchDownPoint.x) > touchSlop) {
                        hasDragged = true;
                    } else if (Math.abs(event.getY() - touchDownPoint.y) > touchSlop) {
                        hasDragged = true;
                    }
                    if (hasDragged) {
                        listener.onDragStarted();//有滑动数据事件
                    }
                }
                switch (dragViewMode) {
                    case MODE_DRAG:
                        // Once the finger is beyond the drag threshold, the current matrix is
                        // saved and the start point moves to this event, so the threshold is
                        // measured again from here.
                        if (isDragBeyondThreshold(event)) {
                            dragViewMode = DragViewModes.MODE_DRAG;
                            savedMatrix.set(viewMatrix);
                            handleMultiTouch(event);
                            dragStartPoint.set(event.getX(), event.getY());
                        }
                        break;
                    case MODE_ZOOM:
                        if (event.getPointerCount() < 2) {
                            break;
                        }
                        handleMultiTouch(event);
                        break;
                }
                result = true;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Euclidean distance from dragStartPoint, compared with a dimension read from resources on
     * each call.
     */
    private boolean isDragBeyondThreshold(MotionEvent event) {
        double dx = Math.pow(event.getX() - dragStartPoint.x, 2);
        double dy = Math.pow(event.getY() - dragStartPoint.y, 2);
        double dragDistance = Math.pow(dx + dy, 0.5);
        return dragDistance > getResources().getDimensionPixelOffset(R.dimen.drag_touch_threshold);
    }

    /**
     * Average of the first two pointers' positions.
     */
    private void setMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        midPoint.set(x / 2, y / 2);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Print.i(TAG, TAG, "onSurfaceTextureAvailable");
        viewRect = new RectF(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        if (listener != null) {
            listener.onSurfaceReady(this, surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Print.i(TAG, TAG, "onSurfaceTextureDestroyed");
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Print.i(TAG, TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Print.i(TAG, TAG, "onSurfaceTextureUpdated");
    }

    /**
     * States of the part-drag path in onDragTouch; only MODE_DRAG moves a part.
     */
    private enum DragModes {
        MODE_NONE,
        MODE_DRAG,
        MODE_ZOOM;
    }

    /**
     * States of the canvas path in onTouchEvent.
     */
    private enum DragViewModes {
        MODE_NONE,
        MODE_DRAG,
        MODE_ZOOM;
    }

    /**
     * Callbacks the host implements; isEditable gates both touch paths and getHeads supplies the
     * heads to hit-test and, at index 0, the fallback head.
     */
    public interface ComicChangeBodyViewListener {
        void onSurfaceReady(ComicChangeBodyView view, SurfaceTexture surface, int width, int height);

        String[] getHeads();

        void onHeadTouchMissed(String head);

        void onPartDown(String head, float x, float y, MotionEvent event);

        void onPartSelected(String head, String part);

        void onHeadUpdated(String head);

        void onHeadChanged(String head);

        void onPartReleased();

        void onTransformEnd();

        void onPartChanged();

        boolean isEditable();

        /**
         * @param head the head you touched
         */
        void onDragEnd(String head, boolean hasChanged);

        /**
         * @param head the head you touched
         */
        void onDragFinished(String head, boolean hasChanged, MotionEvent event);

        void onDragStarted();

        void onScaleChanged(float scale);
    }

    /**
     * 查找点中的头，并通知监听者
     */
    public boolean hitTestHeads(MotionEvent event, float x, float y) {
        String[] heads = listener.getHeads();
        if (heads == null) return false;
        Matrix invMatrix = new Matrix();
        for (String head : heads) {
            Matrix matrix = renderManager.getHeadTrans(head);
            //求逆矩阵
            invMatrix.reset();
            matrix.invert(invMatrix);
            float[] point = new float[]{(x - this.renderDx) / this.renderScale, (y - this.renderDy) / this.renderScale};
            invMatrix.mapPoints(point);

            // findHitPart negates point[1] in place and resets the selection flags, so each head
            // tested clears the marks of the previous one.
            if (findHitPart(point, head) == null) {
                continue;
            }
            hitHead = head;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.set(matrix);
            float[] srcPoint = new float[]{0, 0};
            //新的位置
            scaleMatrix.mapPoints(srcPoint);
            srcPoint[0] *= renderScale;
            srcPoint[1] *= renderScale;
            srcPoint[0] += renderDx;
            srcPoint[1] += renderDy;
            listener.onPartDown(head, srcPoint[0], srcPoint[1], event);
            //点中了其他头时通知原来选中的头
            if (selectedHead != null
                    && selectedHead != hitHead) {
                listener.onHeadChanged(selectedHead);
            }
            return false;
        }
        if (selectedHead != null) {
            listener.onHeadTouchMissed(selectedHead);
        }
        return false;
    }

    /**
     * Parts each head supports, read by findHitPart; a head with no entry counts as hit on any
     * part.
     */
    public void setHeadAreas(String head, List<String> areas) {
        headAreas.put(head, areas);
    }


    /**
     * 在头的坐标系中查找点中的部位
     *
     * @return 点中的部位，没有点中时为 null
     */
    protected String findHitPart(float[] point, String head) {
        // Clears every flag, then marks every supported part under the point, so several can be
        // true at once. Later checks overwrite hitPart, so the returned part follows the check
        // order, with head last. Example: a point in both hair and face, both supported, marks
        // both and returns face. With no entry in headAreas and no part found, every check fails
        // on availableParts first and null is returned.
        resetSelection();
        //贴纸的 y 轴方向是反的
        point[1] *= -1;
        ArrayList<String> availableParts = CartoonHeadAreas.findFacePartsAt(point[0], point[1]);
        List<String> supportParts = headAreas.get(head);
        if (supportParts == null && !availableParts.isEmpty()) {
            // 没有部位列表时，点中任意部位即视为点中头
            return "head";
        }
        String hitPart = null;
        if (availableParts.contains("earring") && supportParts.contains("earring")) {
            partSelected.put("earring", true);
            hitPart = "earring";
        }

        if (availableParts.contains("accessories")
                && supportParts.contains("accessories")) {
            partSelected.put("accessories", true);
            hitPart = "accessories";
        }

        if (availableParts.contains("eyebows")
                && supportParts.contains("eyebows")) {
            partSelected.put("eyebows", true);
            hitPart = "eyebows";
        }

        if (availableParts.contains("beard")
                && supportParts.contains("beard")) {
            partSelected.put("beard", true);
            hitPart = "beard";
        }
        if (availableParts.contains("hair")
                && supportParts.contains("hair")) {
            partSelected.put("hair", true);
            hitPart = "hair";
        }

        if (availableParts.contains("glasses")
                && supportParts.contains("glasses")) {
            partSelected.put("glasses", true);
            hitPart = "glasses";
        }
        if (availableParts.contains("eyes")
                && supportParts.contains("eyes")) {
            partSelected.put("eyes", true);
            hitPart = "eyes";
        }
        if (availableParts.contains("expression")
                && supportParts.contains("expression")) {
            partSelected.put("expression", true);
            hitPart = "expression";
        }
        if (availableParts.contains("face")
                && supportParts.contains("face")) {
            partSelected.put("face", true);
            hitPart = "face";
        }
        if (availableParts.contains("head")
                && supportParts.contains("head")) {
            partSelected.put("head", true);
            hitPart = "head";
        }

        return hitPart;
    }

    /**
     * Looks up the "head/part" key recorded by the transform methods.
     */
    public boolean isAttachmentMoved(String part, String head) {
        return transformedParts.contains(head + "/" + part);
    }

    /** Whether the selected head's part was moved, scaled, turned or flipped. */
    public boolean isPartTransformed(String part) {
        return isAttachmentMoved(part, selectedHead);
    }

    /** The selection box follows the part's new attachment. */
    public void onPartChanged(String part) {
        if (part.equals(selectedPart)) {
            selectPart(selectedPart);
        }
    }

    /** No part stays selected, and its selection box is hidden. */
    public void clearSelectedPart() {
        selectedPart = null;
        dressingPartView.setVisibility(INVISIBLE);
    }

    public void clearSelection() {
        clearSelectedPart();
    }

    /**
     * 选中某个部位
     *
     * @param selectHead 部位名
     */
    public void selectPart(String selectHead) {
        // Shows the selection box for the part named by selectHead on the selected head, or on the
        // listener's first head. Any missing bounds, attach map, mesh entry or a skin part hides
        // the box instead.
        if (renderManager == null) {
            return;
        }

        if (selectHead == null) {
            return;
        }


        // 假的 cheek 部位
        if (selectHead.equals("cheek")) {
            // The face part is looked up in the attach map as cheek below, and "cheek" is mapped
            // to face here, so both names reach the same part.
            selectHead = "face";
        }

        selectedHead = selectedHead == null ? listener.getHeads()[0] : selectedHead;
        if (selectedHead == null) {
            return;
        }

        // Besides checking that bounds exist, getPartPoints sets selectedPart when it completes.
        if (getPartPoints(selectHead) == null) {
            dressingPartView.setVisibility(INVISIBLE);
            return;
        }

        String partName = selectHead;
        if (selectHead.equals("face")) {
            partName = "cheek";
        }

        Map<String, String> attachMaps = renderManager.getAttachMaps(selectedHead);
        if (attachMaps == null) {
            dressingPartView.setVisibility(INVISIBLE);
            return;
        }
        //当为皮肤时，直接过滤掉（皮肤不能被选中）
        if (partName.equals("skin")) {
            dressingPartView.setVisibility(INVISIBLE);
            return;
        }


        if (attachMaps.get(partName) == null) {//找不到对应的 mesh 时隐藏
            dressingPartView.setVisibility(INVISIBLE);
            return;
        }
        String typeName = null;
        if (selectHead.equals("accessories")) {
            typeName = getResources().getString(R.string.s_accessories);
        } else if (selectHead.equals("beard")) {
            typeName = getResources().getString(R.string.s_beard);
        } else if (selectHead.equals("skin")) {
            typeName = getResources().getString(R.string.s_skin);
        } else if (selectHead.equals("earring")) {
            typeName = getResources().getString(R.string.s_earring);
        } else if (selectHead.equals("expression")) {
            typeName = getResources().getString(R.string.s_expression);
        } else if (selectHead.equals("eyebows")) {
            typeName = getResources().getString(R.string.s_eyebows);
        } else if (selectHead.equals("cheek") || selectHead.equals("face")) {
            typeName = getResources().getString(R.string.s_cheek);
        } else if (selectHead.equals("glasses")) {
            typeName = getResources().getString(R.string.s_glasses);
        } else if (selectHead.equals("eyes")) {
            typeName = getResources().getString(R.string.eyes);
        } else if (selectHead.equals("hair")) {
            typeName = getResources().getString(R.string.s_hair);
        }

        dressingPartView.showPart(buildPartMatrix(selectHead),
            CartoonHeadAreas.getBounds(selectHead), typeName,
            CartoonHeadAreas.canRotate(selectHead),
            CartoonHeadAreas.canTranslate(selectHead),
            CartoonHeadAreas.canScale(selectHead), getPartDrawRotate());
        // Visibility changes only when the box is not already visible, so a box already showing
        // stays visible even for eyes.
        if (dressingPartView.getVisibility() != VISIBLE) {//toggle visiblity to visible
            if (selectHead.equals("eyes")) {
                dressingPartView.setVisibility(INVISIBLE);
            } else {
                dressingPartView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Maps the part's bounds to screen points: part target matrix with a y offset (80 for beard,
     * else 220), corner order reversed if mirrored (except face), 220 subtracted from y, then the
     * head transform, renderScale and offset, and viewMatrix. Returns null on missing bounds or on
     * any exception.
     */
    private float[] getPartPoints(String selectHead) {
        try {
            float[] bounds = CartoonHeadAreas.getBounds(selectHead);
            if (bounds == null) {
                return null;
            }
            Matrix targetM = renderManager.getTargetMatrix(selectHead, this.selectedHead);
            if (targetM != null) {
                tempMatrix.set(targetM);//拷贝对于的meshname矩阵
                if (selectHead.equals("beard")) {
                    tempMatrix.postTranslate(0, 80);
                } else {
                    tempMatrix.postTranslate(0, 220);
                }
                tempMatrix.mapPoints(bounds);
                // A negative x scale means the part is mirrored; reversing the corner order keeps
                // the corners in their original winding.
                if (!selectHead.equals("face") && getMatrixScale(tempMatrix) < 0) {
                    mirrorPoints(bounds);
                }
            }
            Matrix hzTranscm = renderManager.getHeadTrans(selectedHead);
            // The selected part is set here as a side effect, before the mapping finishes.
            selectedPart = selectHead;
            // 将 bounds 变到头的空间里
            for (int i = 1; i < bounds.length; i += 2) {
                bounds[i] = bounds[i] - 220;
            }
            hzTranscm.mapPoints(bounds);
            for (int i = 0; i < bounds.length; i += 2) {
                bounds[i] *= renderScale;
                bounds[i + 1] *= renderScale;
                bounds[i] += renderDx;
                bounds[i + 1] += renderDy;
            }
            viewMatrix.mapPoints(bounds);

            return bounds;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses the order of the first four (x, y) pairs, corners 1,2,3,4 becoming 4,3,2,1; arrays
     * shorter than 8 floats are left unchanged.
     */
    private void mirrorPoints(float[] points) {
        if (points == null) {
            return;
        }
        if (points.length < 8) {
            return;
        }
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        float x3 = points[4];
        float y3 = points[5];
        float x4 = points[6];
        float y4 = points[7];
        points[0] = x4;
        points[1] = y4;
        points[2] = x3;
        points[3] = y3;
        points[4] = x2;
        points[5] = y2;
        points[6] = x1;
        points[7] = y1;
    }

    /**
     * Uses selectedHead, the head whose part is being edited.
     */
    private float[] toHeadSpace(float x, float y) {
        // Inverts the selected head's transform and adds 220 to y, the opposite of the head
        // mapping and the 220 subtraction in buildPartMatrix and getPartPoints.
        float[] hPoint = new float[]{x, y};
        Matrix hpartsMatrix = renderManager.getHeadTrans(selectedHead);
        inverseMatrix.reset();
        hpartsMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(hPoint);
        hPoint[1] = hPoint[1] + 220;
        return hPoint;
    }

    /**
     * Scratch inverse reused by toHeadSpace.
     */
    private Matrix inverseMatrix = new Matrix();
    private Matrix inverseViewMatrix = new Matrix();
    float[] touchPoint = new float[2];

    /**
     * 判断是否点中了当前选中的部位
     *
     * @param x
     * @param y
     * @return 是否点中
     */
    public boolean isHitHead(float x, float y) {
        // x and y are view coordinates after undoing viewMatrix. It is true only if the touch
        // lands on a part and the currently selected part is among those marked; it then leaves
        // only that part marked. Example: with hair selected, a touch only on face returns false.
        String[] heads = listener.getHeads();
        if (heads == null) return false;
        if (selectedHead == null) return false;

        Matrix matrix = renderManager.getHeadTrans(selectedHead);
        //求逆矩阵
        Matrix invMatrix = new Matrix();
        matrix.invert(invMatrix);
        float[] point = new float[]{(x - this.renderDx) / this.renderScale, (y - this.renderDy) / this.renderScale};
        invMatrix.mapPoints(point);
        String part = findHitPart(point, selectedHead);
        Boolean current = partSelected.get(selectedPart);
        if (part != null && current != null && current) {
            partSelected.clear();
            partSelected.put(selectedPart, true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 翻转当前选中的部位
     */
    private void refreshSelection() {
        // Leaves only the selected part marked so flipParts flips just that part, then notifies
        // the listener.
        partSelected.clear();
        partSelected.put(selectedPart, true);
        flipParts(selectedHead);
        listener.onPartChanged();
        listener.onHeadUpdated(selectedHead);
    }

    /**
     * 复位镜像方向的操作
     */
    public boolean resetFlip(String part) {
        // Without a selected head there is nothing to reset and false is returned.
        if (selectedHead != null) {
            return renderManager.resetFlip(part, selectedHead);
        }
        return false;
    }

    public void setRenderOffset(float renderDx, float renderDy) {
        this.renderDx = renderDx;
        this.renderDy = renderDy;
    }

    public float getRenderDx() {
        return renderDx;
    }


    public float getRenderDy() {
        return renderDy;
    }


    public float getRenderScale() {
        return renderScale;
    }

    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    public void setSelectHead(String selectHead) {
        selectedHead = selectHead;
    }

    public String getSelectHead() {
        return selectedHead;
    }

    public void setHitHead(String selectHead) {
        hitHead = selectHead;
    }

    /**
     * Builds the matrix that maps a part's bounds to the screen: part target matrix with its y
     * offset, a horizontal flip undone for mirrored parts except face, a rotation for mirrored
     * accessories, minus 220 in y, then head transform, renderScale, offset and viewMatrix. On an
     * exception the steps composed so far are returned. getPartDrawRotate here reads selectedPart,
     * which is assigned partKey only afterwards.
     */
    private Matrix buildPartMatrix(String partKey) {
        Matrix matrix = new Matrix();
        try {
            Log.e("postScale_selectedHead", selectedHead + "");
            Matrix targetM = renderManager.getTargetMatrix(partKey, selectedHead);
            if (targetM != null) {
                tempMatrix.set(targetM);//拷贝对于的meshname矩阵
                if (partKey.equals("beard")) {
                    tempMatrix.postTranslate(0, 80);
                } else {
                    tempMatrix.postTranslate(0, 220);
                }
                matrix.postConcat(tempMatrix);
                if (!partKey.equals("face") && getMatrixScale(tempMatrix) < 0) {
                    matrix.postScale(-1, 1);
                }
                if (partKey.equals("accessories") && getMatrixScale(tempMatrix) < 0) {
                    matrix.postRotate(getPartDrawRotate() * 2);
                }
            }
            Matrix hzTranscm = renderManager.getHeadTrans(selectedHead);//头移动外放的matrix
            selectedPart = partKey;

            matrix.postTranslate(0, -220);
            matrix.postConcat(hzTranscm);
            matrix.postScale(renderScale, renderScale);
            Log.e("1postScale", renderScale + "");
            matrix.postTranslate(renderDx, renderDy);
            matrix.postConcat(viewMatrix);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return matrix;
    }

    /**
     * 计算选中部位在屏幕上的绘制角度
     */
    private float getPartDrawRotate() {
        // Screen angle of the selected part: the part matrix gets the same y offset, mirrored
        // parts in the list are flipped back, and it is applied after the head transform. For a
        // pure rotation by 30 degrees MSCALE_X is cos and MSKEW_X is -sin, so atan2 gives -30.
        // Hair with a negative x scale uses its magnitude so the angle does not jump by 180.
        Matrix targetM = renderManager.getTargetMatrix(selectedPart, selectedHead);
        Matrix hzTranscm = renderManager.getHeadTrans(selectedHead);
        Matrix partMatrix = new Matrix(targetM);
        if (selectedPart.equals("beard")) {
            partMatrix.postTranslate(0, 80);
        } else {
            partMatrix.postTranslate(0, 220);
        }
        partMatrix.getValues(rotateValues);
        // 镜像的部位先翻转回来
        if (rotateValues[Matrix.MSCALE_X] < 0
                && (selectedPart.equals("hair")
                || selectedPart.equals("expression")
                || selectedPart.equals("glasses")
                || selectedPart.equals("beard")
                || selectedPart.equals("eyebows")
                || selectedPart.equals("accessories")
                || selectedPart.equals("earring")
                || selectedPart.equals("blusher"))) {
            partMatrix.postScale(-1, 1);
        }
        Matrix drawMatrix = new Matrix(hzTranscm);
        drawMatrix.postConcat(partMatrix);
        drawMatrix.getValues(rotateValues);
        float scaleX = rotateValues[Matrix.MSCALE_X];
        if (selectedPart.equals("hair") && rotateValues[Matrix.MSCALE_X] < 0) {
            scaleX = Math.abs(scaleX);
        }
        // 弧度转角度
        return (float) (Math.atan2(rotateValues[Matrix.MSKEW_X], scaleX) * 57.29577951308232);
    }

    /**
     * Translation read through the shared matrixValues array.
     */
    public float getMatrixDx(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    public float getMatrixDy(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Reads MSCALE_X; a negative value is how the code detects a mirrored part.
     */
    private float getMatrixScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }


    /**
     * Scale bounds apply only while dragViewMode is MODE_ZOOM; setScale also discards the
     * translation, which clampTranslation then rebuilds.
     */
    private void clampScale() {
        float currentScale = getCurrentScale();
        if (dragViewMode == DragViewModes.MODE_ZOOM) {
            if (currentScale < 1) {
                viewMatrix.setScale(1, 1);
            }
            if (currentScale > maxScale) {
                viewMatrix.setScale(maxScale, maxScale);
            }
        }
        clampTranslation();
    }


    /**
     * viewMatrix only receives scales and translations in this class, so MSCALE_X is its zoom
     * factor.
     */
    public float getCurrentScale() {
        viewMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Changes the zoom by deltaZoom, clamped to 1..maxScale; example: at 2.0 a delta of 0.5
     * becomes 0.2, giving 2.2. The pivot is the head-space point (0, -270) on the selected or
     * first head mapped to the screen, or the view centre when there is no head or renderer.
     */
    public void zoomBy(float deltaZoom) {
        if (deltaZoom == 0) {
            return;
        }
        if (deltaZoom > 0 && getCurrentScale() == maxScale) {
            return;
        }
        if (deltaZoom < 0 && getCurrentScale() == 1) {
            return;
        }
        if (deltaZoom > 0) {
            deltaZoom = Math.min(maxScale - getCurrentScale(), deltaZoom);
        } else {
            deltaZoom = Math.max(1 - getCurrentScale(), deltaZoom);
        }
        float newScale = getCurrentScale() + deltaZoom;
        String head = selectedHead;
        if (head == null) {
            if (listener != null) {
                String[] heads = listener.getHeads();
                if (heads != null) {
                    head = heads[0];
                }
            }
        }
        // Guards allow zoomBy to run before setup has created these objects.
        if (viewMatrix == null) viewMatrix = new Matrix();
        if (savedMatrix == null) savedMatrix = new Matrix();
        if (midPoint == null) midPoint = new PointF();
        if (head != null && renderManager != null) {
            Matrix matrix = renderManager.getHeadTrans(head);
            float[] point = new float[]{0, -270};
            matrix.mapPoints(point);
            point[0] = (point[0] * this.renderScale) + renderDx;
            point[1] = (point[1] * this.renderScale) + renderDy;
            // The pivot is mapped with viewMatrix before it is reset to savedMatrix below.
            viewMatrix.mapPoints(point);
            midPoint.set(point[0], point[1]);
        } else {
            midPoint.set(getWidth() / 2, getHeight() / 2);
        }
        viewMatrix.set(savedMatrix);
        // After the reset the current scale is the saved one, so percent is newScale over it;
        // example: saved 1.5 and newScale 1.8 give 1.2, and toScale equals newScale, capped at
        // maxScale.
        float percent = newScale / getCurrentScale();
        float currentScale = getSavedScale();
        float toScale = percent * currentScale;
        if (toScale >= maxScale) {
            percent = maxScale / currentScale;
        }
        viewMatrix.postScale(percent, percent, midPoint.x, midPoint.y);
        clampScale();
        setTransform(viewMatrix);
        invalidate();
        // The result becomes the new saved state, and selectPart redraws the box at the new zoom.
        savedMatrix.set(viewMatrix);
        selectPart(selectedPart);
        if (listener != null) {
            listener.onScaleChanged(getCurrentScale());
        }
    }

    /**
     * Zoom factor of savedMatrix, read through the shared matrixValues array.
     */
    private float getSavedScale() {
        savedMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
}
