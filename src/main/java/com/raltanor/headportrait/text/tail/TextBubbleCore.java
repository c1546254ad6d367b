/*
 * Models a speech bubble with a tail. A rotation kept as a cosine/sine pair, a uniform scale and a
 * translation form a matrix from local to screen space, and three control points in local space
 * define a tapered tail path. Setters only raise dirty flags; updateMatrix and updateCurvePath
 * rebuild the matrix, its inverse and the path lazily when they are read. Touch input runs
 * onTouchDown, then onTouchMove, then onTouchUp: the down event maps the point into local space,
 * picks a touchMode from the handles or the content bounds, and records start values that the move
 * handlers measure against. The matrix must be up to date before any point is mapped, since
 * mapPoint reads the cached inverse.
 */
package com.raltanor.headportrait.text.tail;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;

public class TextBubbleCore {

    /**
     * Limits applied only while dragging the scale handle; setScale and setMatrixValues store any
     * value.
     */
    private float minScale;
    private float maxScale;
    /**
     * Rotation kept as a cosine/sine pair, so a drag can turn it by combining pairs without
     * calling trigonometric functions.
     */
    private float cosAngle;
    private float sinAngle;
    protected float scale;
    /**
     * Scale that updateScale re-applies; only setScaleAndUpdate changes it.
     */
    private float pendingScale;
    private float translateX;
    private float translateY;
    /**
     * Scale, rotation and translation captured when a scale or move drag starts. The drag handlers
     * compute from these rather than from the running values, so rounding errors do not build up
     * over many move events.
     */
    private float startScale;
    private float startCosAngle;
    private float startSinAngle;
    private float startTranslateX;
    private float startTranslateY;
    /**
     * Area the translation point is clamped to while moving; it limits the bubble's origin, not
     * its whole outline.
     */
    private RectF bounds = new RectF();
    private Matrix transformMatrix = new Matrix();
    /**
     * Screen-to-local mapping used for hit tests and tail drags, rebuilt together with
     * transformMatrix.
     */
    private Matrix inverseMatrix = new Matrix();
    private boolean matrixDirty = true;

    /**
     * Output buffer of mapPoint, overwritten by every call.
     */
    protected float[] mappedPoint = new float[2];
    /**
     * Tail control points in local space: index 0 is the wide base, 2 is the tip, and 1 is the
     * bend point between them.
     */
    private PointF[] controlPoints = new PointF[]{new PointF(), new PointF(), new PointF()};
    /**
     * Cubic Bézier points of the tail's center line, filled by updateCurvePath and sampled by
     * getPointAt.
     */
    private PointF[] curvePoints = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF()};
    /**
     * Ratio of tip arm to base arm: updateArcControl and adjustMidPoint place the bend point so
     * that the tip-to-bend length equals curvature times the base-to-bend length; 0 gives a
     * straight tail.
     */
    private float curvature;
    private float baseWidth;
    /**
     * Interpolation factors from the base (startTension) and the tip (endTension) toward the bend
     * point, setting how far the Bézier handles reach.
     */
    private float startTension;
    private float endTension;
    private boolean pathDirty = true;
    private Path curvePath = new Path();

    /**
     * Local-space rectangle a touch must fall in to start a move.
     */
    protected RectF contentBounds = new RectF();

    /**
     * Handle centers are in local space and their radii in screen units. onTouchDown divides each
     * radius by scale, so radius 30 at scale 2 is tested as 15 local units.
     */
    private PointF scaleHandle = new PointF();
    private float scaleHandleRadius;
    private PointF rotateHandle = new PointF();
    private float rotateHandleRadius;
    private PointF flipHandle = new PointF();
    private float flipHandleRadius;
    // 0 none, 1 scale, 2 tail drag, 3 move, 5 rotate handle, 6 flip handle
    protected int touchMode = 0;

    private boolean locked = false;
    /**
     * Hit radius for the tail tip, scaled the same way as the handle radii.
     */
    private float dragHandleRadius;
    /**
     * Shared drag start whose meaning depends on touchMode: the screen touch for a move, the
     * offset from the translation for a scale drag, and the last local tip position for a tail
     * drag.
     */
    private float dragStartX;
    private float dragStartY;
    private boolean contentDirty = true;

    public void updateScale() {
        setScale(pendingScale);
    }

    public void setScaleAndUpdate(float scale) {
        pendingScale = scale;
        setScale(pendingScale);
    }

    /**
     * Stores the value unclamped and marks the matrix for rebuilding.
     */
    public void setScale(float scale) {
        this.scale = scale;
        matrixDirty = true;
        contentDirty = true;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setBounds(RectF bounds) {
        this.bounds.set(bounds);
    }

    /**
     * The pair is used as given, so a pair whose length is not 1 would also scale the matrix.
     */
    public void setCosSin(float cosAngle, float sinAngle) {
        this.cosAngle = cosAngle;
        this.sinAngle = sinAngle;
        matrixDirty = true;
        contentDirty = true;
    }

    /**
     * Example: 90 degrees gives cos 0 and sin 1.
     */
    public void setRotationDegrees(float angleDegrees) {
        double angleRadian = Math.PI * angleDegrees / 180;
        setCosSin((float) Math.cos(angleRadian), (float) Math.sin(angleRadian));
    }

    public void setTranslation(float translateX, float translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
        matrixDirty = true;
        contentDirty = true;
    }

    public void getTranslation(PointF out) {
        out.x = translateX;
        out.y = translateY;
    }

    /**
     * Takes a two-point array, base then tip, and places the bend point 1/(1+curvature) of the way
     * from base to tip. Example: base (0,0), tip (100,0) and curvature 1 give a bend point at
     * (50,0).
     */
    public void setControlPoints(PointF[] controlPoints, float curvature, float baseWidth, float startTension, float endTension) {
        this.controlPoints[0].x = controlPoints[0].x;
        this.controlPoints[0].y = controlPoints[0].y;
        this.controlPoints[2].x = controlPoints[1].x;
        this.controlPoints[2].y = controlPoints[1].y;
        this.controlPoints[1].x = controlPoints[0].x + (controlPoints[1].x - controlPoints[0].x) / (1 + curvature);
        this.controlPoints[1].y = controlPoints[0].y + (controlPoints[1].y - controlPoints[0].y) / (1 + curvature);
        this.curvature = curvature;
        this.baseWidth = baseWidth;
        this.startTension = startTension;
        this.endTension = endTension;
        pathDirty = true;
        contentDirty = true;

    }

    /**
     * Unlike the tension setters this leaves pathDirty as it is, so the new width shows only once
     * refresh or another path change marks the path dirty.
     */
    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setStartTension(float startTension) {
        this.startTension = startTension;
        pathDirty = true;
        contentDirty = true;

    }

    public void setEndTension(float endTension) {
        this.endTension = endTension;
        pathDirty = true;
        contentDirty = true;

    }

    /**
     * Returns the stored instance, so changing it moves the hit area too; the same holds for the
     * other handle getters.
     */
    public PointF getScaleHandle() {
        return scaleHandle;
    }

    /**
     * Copies the coordinates, so the caller may reuse its PointF.
     */
    public void setScaleHandle(PointF scaleHandle, float scaleRadius) {

        this.scaleHandle.x = scaleHandle.x;
        this.scaleHandle.y = scaleHandle.y;
        scaleHandleRadius = scaleRadius;
    }

    public PointF getRotateHandle() {
        return rotateHandle;
    }

    public void setRotateHandle(PointF rotateHandle, float rotateRadius) {
        this.rotateHandle.x = rotateHandle.x;
        this.rotateHandle.y = rotateHandle.y;
        rotateHandleRadius = rotateRadius;
    }

    public PointF getFlipHandle() {
        return flipHandle;
    }

    public void setFlipHandle(PointF flipHandle, float dragRadius) {
        this.flipHandle.x = flipHandle.x;
        this.flipHandle.y = flipHandle.y;
        flipHandleRadius = dragRadius;
    }

    public void setDragRadius(float dragRadius) {
        dragHandleRadius = dragRadius;
    }

    public void setContentBounds(RectF contentBounds) {
        this.contentBounds.set(contentBounds);
    }

    public void getContentBounds(RectF out) {
        out.set(contentBounds);
    }

    /**
     * Tests in a fixed order: tail tip, flip, rotate, scale, then content, and the first hit wins
     * where areas overlap. While CreateActivity.editLocked is set only the content test runs. On a
     * miss it resets touchMode and returns false, so later move events do nothing.
     */
    public boolean onTouchDown(float x, float y) {
        updateMatrix();
        mapPoint(x, y);
        float localX = mappedPoint[0];
        float localY = mappedPoint[1];
        if (!CreateActivity.editLocked)
            if (isWithinRadius(controlPoints[2].x, controlPoints[2].y, dragHandleRadius / scale, localX, localY)) {
                touchMode = 2;
                // A tail drag works in local coordinates; the local touch is recorded as the
                // previous tip position.
                startRotateDrag(localX, localY);
                return true;
            }
        if (!CreateActivity.editLocked)
            if (isWithinRadius(flipHandle.x, flipHandle.y, flipHandleRadius / scale, localX, localY)) {
                touchMode = 6;
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Sticker_Btn_Flip);
                return true;
            }
        if (!CreateActivity.editLocked)
            if (isWithinRadius(rotateHandle.x, rotateHandle.y, rotateHandleRadius / scale, localX, localY)) {
                touchMode = 5;

                return true;
            }
        if (!CreateActivity.editLocked)
            if (isWithinRadius(scaleHandle.x, scaleHandle.y, scaleHandleRadius / scale, localX, localY)) {
                touchMode = 1;
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Sticker_Btn_Scale);
                // scaling works on the untransformed touch position
                startScaleDrag(x, y);
                return true;
            }
        // Tested against contentBounds in local space, so a rotated bubble is hit-tested along its
        // own axes.
        if (contentBounds.contains(localX, localY)) {
            touchMode = 3;
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Sticker_Move);
            startMove(x, y);
            return true;
        }

        touchMode = 0;
        return false;
    }

    /**
     * Modes 0, 5 and 6 have no case here, so move events do nothing for them.
     */
    public void onTouchMove(float x, float y) {
        switch (touchMode) {
            case 3:
                dragTranslation(x, y);
                break;
            case 2:
                dragTail(x, y);
                break;
            case 1:
                applyScaleRotate(x, y);
                break;
        }
    }

    public void onTouchUp() {
        this.touchMode = 0;
    }

    /**
     * Rebuilds the matrix, the tail and the content on next use, after the text or its style
     * changed.
     */
    public void refresh() {
        matrixDirty = true;
        pathDirty = true;
        contentDirty = true;
    }

    /**
     * Brings the cached matrix up to date before copying it out.
     */
    public void getMatrix(Matrix out) {

        updateMatrix();
        out.set(this.transformMatrix);
    }

    /**
     * Evaluates the cubic by repeated linear interpolation: pos 0 gives curvePoints[0] and pos 1
     * gives curvePoints[3]. Example: points (0,0), (0,0), (100,0), (100,0) at pos 0.5 give (50,0).
     */
    public void getPointAt(float pos, PointF out) {
        updateCurvePath();
        float x0, y0, x1, y1, x2, y2;
        x0 = lerp(curvePoints[0].x, curvePoints[1].x, pos);
        y0 = lerp(curvePoints[0].y, curvePoints[1].y, pos);
        x1 = lerp(curvePoints[1].x, curvePoints[2].x, pos);
        y1 = lerp(curvePoints[1].y, curvePoints[2].y, pos);
        x2 = lerp(curvePoints[2].x, curvePoints[3].x, pos);
        y2 = lerp(curvePoints[2].y, curvePoints[3].y, pos);
        x0 = lerp(x0, x1, pos);
        y0 = lerp(y0, y1, pos);
        x1 = lerp(x1, x2, pos);
        y1 = lerp(y1, y2, pos);
        out.x = lerp(x0, x1, pos);
        out.y = lerp(y0, y1, pos);
    }


    /**
     * Applies rotation, then scale, then translation. Example: local (1,0) at 90 degrees, scale 2
     * and translation (10,10) maps to (10,12).
     */
    protected void updateMatrix() {
        if (matrixDirty) {
            matrixDirty = false;
            transformMatrix.setSinCos(sinAngle, cosAngle);
            transformMatrix.postScale(scale, scale);
            transformMatrix.postTranslate(translateX, translateY);
            transformMatrix.invert(inverseMatrix);
        }
    }

    /**
     * Reads back the translation, the scale as the length of the first column, and the rotation
     * via atan2 rounded to whole degrees. It assumes rotation plus uniform scale and drops
     * anything else. Example: MSCALE_X 0 and MSKEW_Y 2 give scale 2 and 90 degrees.
     * setRotationDegrees is what marks the matrix dirty.
     */
    public void setMatrixValues(float[] values) {
        translateX = values[Matrix.MTRANS_X];
        translateY = values[Matrix.MTRANS_Y];
        float mx = values[Matrix.MSCALE_X];
        float my = values[Matrix.MSKEW_Y];
        scale = (float) Math.sqrt(mx * mx + my * my);
        float rot = Math.round(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]) * (180 / Math.PI));
        setRotationDegrees(rot);
    }

    /**
     * Reads the cached inverse, so callers run updateMatrix first, as onTouchDown and dragTail do.
     */
    protected void mapPoint(float x, float y) {
        mappedPoint[0] = x;
        mappedPoint[1] = y;
        inverseMatrix.mapPoints(mappedPoint);
    }

    /**
     * Builds one of three shapes. Base and tip at the same point collapse every curve point onto
     * it and leave the path empty. Zero curvature gives a straight wedge. Otherwise two cubics
     * outline a curved wedge. The path is rebuilt only when pathDirty is set.
     */
    private void updateCurvePath() {
        if (pathDirty) {
            pathDirty = false;
            curvePath.reset();
            if (controlPoints[0].equals(controlPoints[2])) {
                curvePoints[0].x = curvePoints[1].x =
                        curvePoints[2].x = curvePoints[3].x = controlPoints[0].x;
                curvePoints[0].y = curvePoints[1].y =
                        curvePoints[2].y = curvePoints[3].y = controlPoints[0].y;
            } else if (curvature == 0) {
                curvePoints[0].x = curvePoints[1].x = controlPoints[0].x;
                curvePoints[0].y = curvePoints[1].y = controlPoints[0].y;
                // Offsets the base by half baseWidth along the perpendicular of the tip-to-base
                // line. Example: base (0,0), tip (0,100) and baseWidth 20 give the path (-10,0),
                // (0,100), (10,0).
                float zeroCurvatureLineMx = controlPoints[0].x - controlPoints[2].x;
                float zeroCurvatureLineMy = controlPoints[0].y - controlPoints[2].y;
                float zeroCurvatureLineLen = (float) Math.sqrt(zeroCurvatureLineMx * zeroCurvatureLineMx
                        + zeroCurvatureLineMy * zeroCurvatureLineMy);
                if (zeroCurvatureLineLen == 0) {
                    return;
                }
                float zeroCurvatureLineHalfBaseWidth = baseWidth * 0.5f;
                float zeroCurvatureLineDirX = zeroCurvatureLineMy / zeroCurvatureLineLen
                        * zeroCurvatureLineHalfBaseWidth;
                float zeroCurvatureLineDirY = -(zeroCurvatureLineMx / zeroCurvatureLineLen
                        * zeroCurvatureLineHalfBaseWidth);
                curvePath.moveTo(controlPoints[0].x + zeroCurvatureLineDirX,
                        controlPoints[0].y + zeroCurvatureLineDirY);
                curvePath.lineTo(controlPoints[2].x, controlPoints[2].y);
                curvePath.lineTo(controlPoints[0].x - zeroCurvatureLineDirX,
                        controlPoints[0].y - zeroCurvatureLineDirY);
            } else {
                // Center-line handles start at the base and the tip and move toward the bend point
                // by startTension and endTension.
                curvePoints[0].x = controlPoints[0].x;
                curvePoints[0].y = controlPoints[0].y;
                lerpPointInto(controlPoints[0], controlPoints[1], startTension, curvePoints[1]);
                lerpPointInto(controlPoints[2], controlPoints[1], endTension, curvePoints[2]);
                curvePoints[3].x = controlPoints[2].x;
                curvePoints[3].y = controlPoints[2].y;
                // Both outline cubics meet at the tip.
                float overlapX = controlPoints[2].x;
                float overlapY = controlPoints[2].y;
                float controlMx0 = controlPoints[0].x - controlPoints[1].x;
                float controlMy0 = controlPoints[0].y - controlPoints[1].y;
                float controlMx1 = controlPoints[2].x - controlPoints[1].x;
                float controlMy1 = controlPoints[2].y - controlPoints[1].y;
                float controlLen0 = (float) Math.sqrt(controlMx0 * controlMx0 + controlMy0 * controlMy0);
                float controlLen1 = (float) Math.sqrt(controlMx1 * controlMx1 + controlMy1 * controlMy1);
                float controlDirX0 = controlMx0 / controlLen0;
                float controlDirY0 = controlMy0 / controlLen0;
                float controlDirX1 = controlMx1 / controlLen1;
                float controlDirY1 = controlMy1 / controlLen1;
                // up0 and down0 are the base corners, half baseWidth either side of the
                // base-to-bend direction.
                float centerAxisHalfWidth = baseWidth * 0.5f;
                float offAxisDirX = controlDirY0 * centerAxisHalfWidth;
                float offAxisDirY = -controlDirX0 * centerAxisHalfWidth;
                float up0x = controlPoints[0].x + offAxisDirX;
                float up0y = controlPoints[0].y + offAxisDirY;
                float down0x = controlPoints[0].x - offAxisDirX;
                float down0y = controlPoints[0].y - offAxisDirY;
                // Two centers sit on either side of the bend point at this distance, and the
                // outline's handles are pulled toward them. Example: curvature 1 and baseWidth 20
                // give a distance of 5.
                float transitionCircleRadius = curvature * (centerAxisHalfWidth / (1 + curvature));
                float dot = controlDirX0 * controlDirX1 - controlDirY0 * controlDirY1;
                // Half-angle formulas turn the combined direction value into a unit vector
                // (sinHalf, cosHalf); the two sign tests below choose which of its sign variants
                // is used.
                float sinHalf = (float) Math.sqrt((1 + dot) * 0.5);
                float cosHalf = (float) Math.sqrt((1 - dot) * 0.5);
                if (controlDirX1 * controlDirY0 + controlDirX0 * controlDirY1 < 0) {
                    cosHalf = -cosHalf;
                }
                if (controlDirY0 * -sinHalf + cosHalf * controlDirX0 > 0) {
                    cosHalf = -cosHalf;
                    sinHalf = -sinHalf;
                }
                float transitionCircleDirX = sinHalf * transitionCircleRadius;
                float transitionCircleDirY = transitionCircleRadius * cosHalf;
                float discreteCenter0x = controlPoints[1].x + transitionCircleDirX;
                float discreteCenter0y = controlPoints[1].y + transitionCircleDirY;
                float discreteCenter1x = controlPoints[1].x - transitionCircleDirX;
                float discreteCenter1y = controlPoints[1].y - transitionCircleDirY;
                // The first cubic runs from down0 to the tip, pulled toward the second center; the
                // second runs from the tip back to up0, pulled toward the first center. Both use
                // the same tensions as the center line.
                curvePath.moveTo(down0x, down0y);
                curvePath.cubicTo(lerp(down0x, discreteCenter1x, startTension),
                        lerp(down0y, discreteCenter1y, startTension),
                        lerp(overlapX, discreteCenter1x, endTension),
                        lerp(overlapY, discreteCenter1y, endTension),
                        overlapX, overlapY);
                curvePath.cubicTo(lerp(overlapX, discreteCenter0x, endTension),
                        lerp(overlapY, discreteCenter0y, endTension),
                        lerp(up0x, discreteCenter0x, startTension),
                        lerp(up0y, discreteCenter0y, startTension), up0x, up0y);
            }
        }
    }

    /**
     * Records the screen touch and the translation; dragTranslation then adds the screen delta.
     * Example: a start at (100,100) with translation (50,50) and a move to (130,90) give
     * translation (80,40).
     */
    protected void startMove(float x, float y) {
        dragStartX = x;
        dragStartY = y;
        startTranslateX = translateX;
        startTranslateY = translateY;
    }

    private void dragTranslation(float x, float y) {
        translateX = startTranslateX + (x - dragStartX);
        translateY = startTranslateY + (y - dragStartY);
        // Clamps each axis separately. RectF.contains excludes the right and bottom edges, and the
        // comparisons below pin a point that reaches an edge exactly to it.
        if (!bounds.contains(translateX, translateY)) {
            if (translateX <= bounds.left) {
                translateX = bounds.left;
            } else if (translateX >= bounds.right) {
                translateX = bounds.right;
            }
            if (translateY <= bounds.top) {
                translateY = bounds.top;
            } else if (translateY >= bounds.bottom) {
                translateY = bounds.bottom;
            }
        }
        matrixDirty = true;
        contentDirty = true;
    }

    /**
     * Stores the touch as an offset from the bubble's origin in screen space; applyScaleRotate
     * compares later offsets with it.
     */
    private void startScaleDrag(float x, float y) {
        startScale = scale;
        startCosAngle = cosAngle;
        startSinAngle = sinAngle;
        dragStartX = x - translateX;
        dragStartY = y - translateY;
    }

    private void startRotateDrag(float x, float y) {
        dragStartX = x;
        dragStartY = y;
    }


    /**
     * Scale follows the ratio of the current to the starting offset length, clamped to [minScale,
     * maxScale], and rotation turns by the angle between the two offsets. Example: start offset
     * (100,0), current offset (0,200), start scale 1 and angle 0 give scale 2 with sin 1 and cos
     * 0, a 90-degree turn.
     */
    private void applyScaleRotate(float x, float y) {
        x -= translateX;
        y -= translateY;
        float lastDistFromCenter = (float) Math.sqrt(dragStartX * dragStartX + dragStartY * dragStartY);
        float currentDistFromCenter = (float) Math.sqrt(x * x + y * y);
        scale = startScale * currentDistFromCenter / lastDistFromCenter;
        if (scale < minScale) {
            scale = minScale;
        } else if (scale > maxScale) {
            scale = maxScale;
        }

        // Reuses the variable as the product of both lengths, which normalizes dot and cross to
        // the cosine and sine of the turn.
        lastDistFromCenter *= currentDistFromCenter;
        float dot = (x * dragStartX + y * dragStartY) / lastDistFromCenter;
        float cross = -(x * dragStartY - y * dragStartX) / lastDistFromCenter;
        // Adds the turn to the starting angle with the angle-sum formulas.
        float tmpAngle = startCosAngle * dot - startSinAngle * cross;
        sinAngle = startCosAngle * cross + startSinAngle * dot;
        cosAngle = tmpAngle;

        matrixDirty = true;
        contentDirty = true;
    }

    /**
     * Moves the tip to the touch and rebuilds the bend point so the angle base-bend-tip is a right
     * angle and tip arm over base arm equals curvature. The base-to-touch vector is shrunk by
     * sqrt(1+curvature²) and turned by the angle whose tangent is curvature. Example: base (0,0),
     * touch (100,0) and curvature 1 give a bend point at (50,50) or (50,-50).
     */
    private void updateArcControl(float touchX, float touchY) {
        float oldMx = controlPoints[1].x - controlPoints[0].x;
        float oldMy = controlPoints[1].y - controlPoints[0].y;
        float newMx = touchX - controlPoints[0].x;
        float newMy = touchY - controlPoints[0].y;

        float len = (float) Math.sqrt(curvature * curvature + 1);
        float a1 = 1 / len;
        float b1 = curvature / len;
        // The turn direction follows the sign of the cross product of the old bend vector and the
        // new base-to-touch vector.
        if (oldMy * newMx < oldMx * newMy) {
            b1 = -b1;
        }
        float scaledMx = newMx / len;
        float scaledMy = newMy / len;

        controlPoints[1].x = controlPoints[0].x + scaledMx * a1 - scaledMy * b1;
        controlPoints[1].y = controlPoints[0].y + scaledMx * b1 + scaledMy * a1;

        controlPoints[2].x = touchX;
        controlPoints[2].y = touchY;
    }

    /**
     * Slides the bend point along the bend-to-tip segment by t times its length, so that the tip
     * arm equals curvature times the base arm. The coefficients come from that condition squared;
     * the '+' root of the quadratic is used, or the linear solution when a is zero, as with
     * curvature 1.
     */
    private void adjustMidPoint() {
        float mx0 = controlPoints[1].x - controlPoints[0].x;
        float my0 = controlPoints[1].y - controlPoints[0].y;
        float mx1 = controlPoints[2].x - controlPoints[1].x;
        float my1 = controlPoints[2].y - controlPoints[1].y;
        float curvature2 = curvature * curvature;
        float len1 = mx1 * mx1 + my1 * my1;
        float a = curvature2 * len1 - len1;
        float b = ((mx0 * mx1 + my0 * my1) * curvature2 + len1) * 2;
        float c = curvature2 * (mx0 * mx0 + my0 * my0) - len1;

        float t;
        if (a != 0) {
            t = (float) ((-b + Math.sqrt(b * b - 4 * a * c)) / (a + a));
        } else {
            t = -c / b;
        }
        controlPoints[1].x += mx1 * t;
        controlPoints[1].y += my1 * t;
    }

    /**
     * Sets the drag start to the current tip, so moveTail measures its step distance from there;
     * dragTail calls this on every move.
     */
    public void startTailDrag(float x, float y) {
        dragStartX = controlPoints[2].x;
        dragStartY = controlPoints[2].y;
        moveTail(x, y);
    }

    /**
     * Zero curvature moves only the tip, and a touch exactly on the base collapses bend and tip
     * onto it. Otherwise the cosine of the angle at the bend point picks the method: above zero
     * the bend is rebuilt directly, and anything else walks the tip over. A zero-length arm makes
     * the ratio NaN, which also takes the walking branch.
     */
    private void moveTail(float tailX, float tailY) {
        if (curvature == 0) {
            controlPoints[2].x = tailX;
            controlPoints[2].y = tailY;
            dragStartX = tailX;
            dragStartY = tailY;
            pathDirty = true;
            return;
        }
        if (controlPoints[0].x == tailX && controlPoints[0].y == tailY) {
            controlPoints[1].x = controlPoints[2].x = tailX;
            controlPoints[1].y = controlPoints[2].y = tailY;
            dragStartX = tailX;
            dragStartY = tailY;
            pathDirty = true;
            return;
        }

        float controlStartMx = controlPoints[0].x - controlPoints[1].x;
        float controlStartMy = controlPoints[0].y - controlPoints[1].y;
        float controlEndMx = tailX - controlPoints[1].x;
        float controlEndMy = tailY - controlPoints[1].y;
        float dot = controlStartMx * controlEndMx + controlStartMy * controlEndMy;
        float len = (float) Math.sqrt(controlStartMx * controlStartMx + controlStartMy * controlStartMy)
                * (float) Math.sqrt(controlEndMx * controlEndMx + controlEndMy * controlEndMy);
        if (dot / len > 0) {
            updateArcControl(tailX, tailY);
        } else {
            // step the tail in small increments, re-solving the middle point each time
            float disX = tailX - dragStartX;
            float disY = tailY - dragStartY;
            // One step per 2 units along the larger axis distance: a 9-unit move takes 5 steps,
            // and no movement takes none.
            int steps = (int) Math.ceil(Math.max(Math.abs(disX), Math.abs(disY)) * 0.5f);
            float startX = controlPoints[2].x;
            float startY = controlPoints[2].y;
            for (int i = 1; i <= steps; ++i) {
                controlPoints[2].x = startX + disX * i / steps;
                controlPoints[2].y = startY + disY * i / steps;
                adjustMidPoint();
            }
        }
        dragStartX = tailX;
        dragStartY = tailY;
        contentDirty = true;
        pathDirty = true;
    }

    /**
     * Converts the screen touch to local space, where the control points live.
     */
    private void dragTail(float touchX, float touchY) {
        updateMatrix();
        mapPoint(touchX, touchY);

        startTailDrag(mappedPoint[0], mappedPoint[1]);
    }

    private static void lerpPointInto(PointF start, PointF end, float t, PointF out) {
        out.x = (end.x - start.x) * t + start.x;
        out.y = (end.y - start.y) * t + start.y;
    }

    private static float lerp(float start, float end, float t) {
        return (end - start) * t + start;
    }

    /**
     * Compares squared distances to avoid a square root; a point exactly on the circle counts as
     * inside.
     */
    protected static boolean isWithinRadius(float centerX, float centerY, float radius, float px, float py) {
        radius *= radius;
        float dx = px - centerX;
        float dy = py - centerY;
        return radius >= dx * dx + dy * dy;
    }
}
