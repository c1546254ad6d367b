/*
 * Holds one bubble's transform (offset, scale clamped between minScale and maxScale, rotation kept
 * as cos and sin) and a three-point curve, and updates them from move events according to state.
 * onMove dispatches on state: 3 drags the offset from the anchor saved at touch-down, 1 scales and
 * rotates relative to the anchor vector, and 2 maps the point into bubble space and bends the
 * curve. Transform changes set dirty, so updateMatrix rebuilds the view-to-bubble matrix only when
 * needed, before mapPoint uses it.
 */
package com.raltanor.headportrait.camera.adjust;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class TextBubbleCore{
    private float minScale;
    private float maxScale;
    private float cos;
    private float sin;
    private float ratioX;
    private float ratioY;
    protected float baseScale;
    private float offsetX;
    private float offsetY;
    private float anchorX;
    private float anchorY;
    private float initialScale;
    private float savedOffsetX;
    private float savedOffsetY;
    private float curvature;
    private boolean dirty;
    private RectF bounds;
    private Matrix matrix;
    private Matrix inverseMatrix;
    private PointF tempX;
    protected float[] pointBuffer;
    private PointF[] controlPoints;
    private PointF[] extraPoints;
    private boolean valid;
    private Path path;
    protected RectF frame;
    private PointF tempV;
    private PointF tempW;
    private boolean editing;
    private boolean changed;

    // 0: idle, 1: scale/rotate, 2: curve, 3: drag
    protected int state = 0;

    public TextBubbleCore(){
        bounds = new RectF();
        matrix = new Matrix();
        inverseMatrix = new Matrix();
        dirty = true;
        pointBuffer = new float[2];
        controlPoints = new PointF[]{
                new PointF(),
                new PointF(),
                new PointF()
        };
        extraPoints = new PointF[]{
                new PointF(),
                new PointF(),
                new PointF(),
                new PointF()
        };
        valid = true;
        path = new Path();
        frame = new RectF();
        tempV = new PointF();
        tempW = new PointF();
        tempX = new PointF();
        editing = false;
        changed = true;
    }

    /**
     * Scale is initialScale times the ratio of the touch's distance from the offset to the anchor
     * vector's length: anchor (3,4) has length 5, and a touch at offset + (6,8) has length 10,
     * giving twice initialScale.
     */
    private void scaleAndRotate(float x, float y){
        float dx, dy;
        dx = x - offsetX;
        dy = y - offsetY;

        float asq = (float) Math.sqrt(anchorX * anchorX + anchorY * anchorY);
        float bsq = (float) Math.sqrt(dx * dx + dy * dy);

        baseScale = initialScale * bsq / asq;
        if(baseScale < minScale) baseScale = minScale;
        else if(baseScale > maxScale) baseScale = maxScale;

        float tallb = asq * bsq;
        float cosb = (anchorX * dx + anchorY * dy) / tallb;
        // cosb and sinb are the cosine and sine of the signed angle from the anchor vector to (dx,
        // dy); the next two lines add that angle to the one held in ratioX (cos) and ratioY (sin)
        // by the angle-sum formulas.
        float sinb = -(dx * anchorY - dy * anchorX) / tallb;
        cos = cosb * ratioX - sinb * ratioY;
        sin = cosb * ratioY + sinb * ratioX;

        dirty = true;
        changed = true;
    }

    /**
     * The offset moves by the touch delta from the anchor: saved offset (10,10), anchor (100,100)
     * and touch (130,90) give (40,0).
     */
    private void dragTranslate(float x, float y){
        offsetX = savedOffsetX + (x - anchorX);
        offsetY = savedOffsetY + (y - anchorY);

        // An empty bounds rect means no limit. Otherwise each axis is clamped to the rect's edges:
        // with bounds (0,0,30,30), (40,0) becomes (30,0).
        if(!bounds.isEmpty() && !bounds.contains(offsetX, offsetY)){
            if(offsetX <= bounds.left)
                offsetX = bounds.left;
            else if(offsetX >= bounds.right)
                offsetX = bounds.right;
            if(offsetY <= bounds.top)
                offsetY = bounds.top;
            else if(offsetY >= bounds.bottom)
                offsetY = bounds.bottom;
        }

        dirty = true;
        changed = true;
    }

    /**
     * Records the gesture start point and the current offset, so that dragTranslate measures every
     * later move from them.
     */
    protected void saveAnchor(float x, float y){
        anchorX = x;
        anchorY = y;
        savedOffsetX = offsetX;
        savedOffsetY = offsetY;
    }

    /**
     * Used in state 2: the view point is mapped into bubble space before it becomes the new curve
     * end.
     */
    private void updateBubble(float x, float y){
        updateMatrix();
        mapPoint(x, y);
        startCurve(pointBuffer[0], pointBuffer[1]);
    }

    /**
     * Sets the middle point by rotating the chord from p0 to the touch by an angle whose tangent
     * is curvature, then shrinking it by 1/sqrt(1+k²). With k=1 and chord (2,0), the middle point
     * lands at p0 + (1, ±1). The sign test flips the bend to the side given by the cross product
     * of the old p0→p1 and the new chord.
     */
    private void updateControlPoints(float x, float y){
        PointF p1 = controlPoints[1];
        float x1 = p1.x;
        PointF p0 = controlPoints[0];
        float x0 = p0.x;
        float y1 = p1.y;
        float y0 = p0.y;
        float dx = x - x0;
        float dy = y - y0;
        float len = (float) Math.sqrt(curvature * curvature + 1);
        float cc = 1 / len;
        float sc = curvature / len;
        if((x1 - x0)*dy > (y1 - y0) * dx)
            sc = -sc;
        float tx = dx / len;
        float ty = dy / len;
        p1 = controlPoints[1];
        p0 = controlPoints[0];
        p1.x = p0.x + tx * cc - ty * sc;
        p1.y = p0.y + tx * sc + ty * cc;
        p1 = controlPoints[2];
        p1.x = x;
        p1.y = y;
    }

    /**
     * Slides p1 by t·(p2−p1) so that |p2−p1| equals curvature times |p1−p0|. The coefficients
     * below are that condition squared and expanded in t.
     */
    private void adjustArcPoint(){
        PointF p0 = controlPoints[0];
        PointF p1 = controlPoints[1];
        PointF p2 = controlPoints[2];

        float dx = p1.x - p0.x;
        float dy = p1.y - p0.y;
        float ax = p2.x - p1.x;
        float ay = p2.y - p1.y;
        float cc = curvature * curvature;
        float cx2 = dx * ax + dy * ay;
        float len2 = ax * ax + ay * ay;
        // quadratic a*t^2 + b*t + c = 0 for moving the middle point along (ax, ay)
        float a = cc * len2 - len2;
        float b = (cx2 * cc + len2) * 2;
        float c = cc * (dx * dx + dy * dy) - len2;
        float t;
        // If a is zero (curvature ±1, or p1 on p2) the equation becomes linear. With k=1, d=(1,0)
        // and a=(3,0): c=−8, b=24 and t=1/3, so p1 moves by (1,0) and both segments become length
        // 2.
        if(a != 0){
            t = (float) ((-b + Math.sqrt(b * b - 4 * a * c)) / (a + a));
        }
        else{
            t = -c / b;
        }

        PointF p = controlPoints[1];
        p.x += t * ax;
        p.y += t * ay;
    }

    /**
     * inverseMatrix is built as the bubble-to-view transform (rotate, then scale, then translate),
     * and its inverse goes into matrix, so matrix maps view points into bubble space.
     */
    protected void updateMatrix(){
        if(dirty){
            dirty = false;

            inverseMatrix.setSinCos(sin, cos);
            inverseMatrix.postScale(baseScale, baseScale);
            inverseMatrix.postTranslate(offsetX, offsetY);

            inverseMatrix.invert(matrix);
        }
    }

    /**
     * The result is left in the shared pointBuffer, and callers read it from there straight after
     * the call.
     */
    protected void mapPoint(float x, float y) {
        float[] buf = pointBuffer;
        buf[0] = x;
        buf[1] = y;
        matrix.mapPoints(buf);
    }

    /**
     * Handles three cases. With zero curvature only the endpoint moves. A touch exactly on p0
     * collapses p1 and p2 onto it. Otherwise the angle at p1 between p1→p0 and p1→touch decides:
     * if it is acute, the control points are rebuilt directly; if not, the endpoint walks toward
     * the touch in small steps.
     */
    private void addCurvePoint(float x, float y){
        float dx, dy;
        if(curvature == 0){
            PointF p = controlPoints[2];
            p.x = x;
            p.y = y;
            anchorX = x;
            anchorY = y;
            valid = true;
            return;
        }

        PointF p0 = controlPoints[0];
        if(p0.x == x && p0.y == y){
            PointF p1 = controlPoints[1];
            PointF p2 = controlPoints[2];
            p2.x = x;
            p1.x = x;
            p2.y = y;
            p1.y = y;
            anchorX = x;
            anchorY = y;
            valid = true;
            return;
        }

        PointF p1 = controlPoints[1];
        PointF p2 = controlPoints[2];
        float x0, y0, x1, y1, x2, y2;
        x0 = p0.x; y0 = p0.y;
        x1 = p1.x; y1 = p1.y;
        x2 = x; y2 = y;
        float xa = x0 - x1;
        float ya = y0 - y1;
        float ax = x2 - x1;
        float ay = y2 - y1;
        float alen = (float) Math.sqrt(xa * xa + ya * ya);
        float blen = (float) Math.sqrt(ax * ax + ay * ay);

        float cosv = (xa * ax + ya * ay) / (alen * blen);
        if(cosv > 0){
            updateControlPoints(x, y);
        }
        else{
            dx = x - anchorX;
            dy = y - anchorY;
            // The step count keeps each step within 2 units per axis: dx=7 and dy=−3 give
            // ceil(3.5)=4 steps of (1.75,−0.75). A zero delta gives n=0, and the loop does not
            // run.
            int n = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) * 0.5f);
            p2 = controlPoints[2];
            float x22 = p2.x;
            float y22 = p2.y;
            for(int i = 1; i <= n; ++ i){
                p2 = controlPoints[2];
                p2.x = x22 + dx * i / n;
                p2.y = y22 + dy * i / n;
                // Re-solving p1 after each small endpoint step keeps the segment-length ratio
                // while the curve turns through obtuse angles.
                adjustArcPoint();
            }

        }

        anchorX = x;
        anchorY = y;
        changed = true;
        valid = true;
    }

    /**
     * The anchor is set to the current endpoint, so stepping in addCurvePoint starts from where
     * the curve ends now.
     */
    public void startCurve(float x, float y) {
        PointF p = controlPoints[2];
        float x0 = p.x;
        float y0 = p.y;
        anchorX = x0;
        anchorY = y0;
        addCurvePoint(x, y);
    }

    public void getPosition(PointF pos){
        pos.x = offsetX;
        pos.y = offsetY;
    }

    public void reset() {
        state = 0;
    }

    /**
     * State 0 and any other value leave the bubble unchanged.
     */
    public void onMove(float x, float y) {
        switch (state){
            case 2:
                updateBubble(x, y);
                break;
            case 3:
                dragTranslate(x, y);
                break;
            case 1:
                scaleAndRotate(x, y);
                break;
        }
    }
}
