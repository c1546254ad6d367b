/*
 * Turns touches on a transparent TextureView into edits of the parts of rendered heads. A touch
 * down maps the point through each head's inverted transform and hit-tests it against the head
 * areas. It records the chosen head in currentPart and the chosen area in selectedMap, and tells
 * the listener whether a head was newly selected, refocused, hidden or released. Later moves drag
 * the selected area, a second finger switches to pinch scaling and face rotation, and lifting the
 * last finger ends the edit. init and setRenderScale must come before touches.
 */
package net.telrevan.aimee.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.changebody.operators.CartoonHeadAreas;

public class ChangeBodyView extends TextureView implements
        TextureView.SurfaceTextureListener {
    private static String TAG = "ChangeBodyView";
    protected String currentPart;
    private RenderManager renderManager;
    /**
     * Reused by mapTouchToHead instead of allocating on every event; being static, it is shared by
     * every instance, so it holds a result only until the next call from any of them.
     */
    private static final Matrix tempMatrix = new Matrix();
    private ImageView imageView;
    private ChangeBodyViewListener listener;
    /**
     * Head-space position of the previous drag sample; each move drags by the difference to it and
     * then overwrites it.
     */
    private PointF lastPoint = new PointF();
    private PointF currentPoint = new PointF();

    /**
     * Area name to selected flag. Keys are only added by findHitPart, which leaves at most one
     * true; dragPart, scalePart and rotatePart act on the true entries.
     */
    private Map<String, Boolean> selectedMap;
    /**
     * Screen-space matrix for the preview ImageView, rebuilt in selectAt for each head tried but
     * applied only to the head that is hit.
     */
    private Matrix partMatrix;

    // 缩放比例
    private float renderScale;
    // 缩放控件尺寸
    private int viewWidth;
    private int viewHeight;

    /**
     * Screen offset of the rendered image; every touch point has it subtracted before being
     * divided by renderScale.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Head chosen by the previous selectAt, kept across gestures so a later tap on the same head
     * focuses an area instead of reselecting the head.
     */
    private String lastPart;
    /**
     * Head name to the areas that may be selected on it; a head with no entry takes any hit as the
     * whole head.
     */
    private Map<String, List<String>> partAreaMap;

    private DragModes dragMode = DragModes.MODE_NONE;

    /**
     * Pixel sizes read lazily from the dimen_3_dip resource on first use, with -1 meaning not read
     * yet. They divide drag deltas, damp pinch scaling and skew the angle in calcAngle; being
     * static, all instances share them.
     */
    private static int dragSpacing = -1;
    private static int zoomSpacing = -1;
    private static int rotationSpacing = -1;

    /**
     * Pinch baselines from the previous two-finger sample, so each move applies only the change
     * since then.
     */
    private float lastDistance = 0;
    private float lastAngle = 0;

    /**
     * Where the first finger went down; moved turns true once the primary pointer strays more than
     * 5 px on either axis, and endEdit gets it to tell a tap from a drag.
     */
    private final PointF downPoint = new PointF();
    private boolean moved = false;

    public ChangeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSurfaceTextureListener(this);
        // Not opaque, so whatever lies behind the view shows through where the render is
        // transparent.
        setOpaque(false);
    }

    /**
     * Binds the view to the renderer, the image that previews the selected head and the
     * listener. No part has allowed areas of its own yet, so a hit anywhere on a head selects
     * the head.
     */
    public void init(RenderManager renderManager, ImageView imageView, ChangeBodyViewListener listener) {
        this.renderManager = renderManager;
        this.imageView = imageView;
        this.listener = listener;
        this.partAreaMap = new java.util.HashMap<>();
        this.selectedMap = new java.util.HashMap<>();
        this.partMatrix = new Matrix();
    }

    /**
     * 是否单独编辑脸
     */
    private boolean isFace(String part) {
        return part.equals("face");
    }

    /**
     * Takes a point already freed of offset and renderScale and maps it through the inverse of the
     * current head's transform into head space. On a touch down it runs before selectAt, so it
     * sees currentPart as it was before that touch.
     */
    private float[] mapTouchToHead(float x, float y) {
        float[] points = new float[]{x, y};
        Matrix trans = renderManager.getHeadTrans(currentPart);

        Matrix inverse = tempMatrix;
        inverse.reset();
        trans.invert(inverse);
        inverse.mapPoints(points);
        // 渲染中map有offset -220，但是实际没有offset
        points[1] += 220;
        return points;
    }

    /**
     * Returns the angle in degrees of the line from the second touch to the first, with the
     * vertical part skewed before the second atan2: a positive dY is divided by rotationSpacing,
     * any other dY multiplied. With rotationSpacing 9 and dX 90, dY 90 gives about 6.3 degrees,
     * while dY -90 becomes -810 and gives about -83.7 degrees.
     */
    private float calcAngle(float touch1x, float touch1y, float touch2x, float touch2y) {
        double dY = touch1y - touch2y;
        double dX = touch1x - touch2x;
        double slope = Math.atan2(dY, dX);

        if (rotationSpacing <= 0) {
            rotationSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
        }

        double shortDy = slope > 0 ? dY / rotationSpacing : dY * rotationSpacing;

        double angleRadian = Math.atan2(shortDy, dX);

        return (float) Math.toDegrees(angleRadian);
    }

    /**
     * Sets every flag to false but keeps the keys. Overwriting an existing key is not a structural
     * change, so the live iterator is not disturbed.
     */
    private void clearSelection() {
        Iterator<String> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            selectedMap.put(key, false);
        }
    }

    /**
     * Clears the selection, then negates y in the caller's array and hit-tests the head-space
     * point against CartoonHeadAreas. A head without an allowed-area list counts any hit as the
     * whole head and marks nothing selected. Otherwise the first area, in the order below, that is
     * both hit and allowed becomes the only selected one and is returned; null means nothing
     * usable was hit.
     */
    protected String findHitPart(float[] points, String curPart) {
        clearSelection();
        points[1] *= -1;
        ArrayList<String> hitAreas = CartoonHeadAreas.getHitAreas(points[0], points[1]);

        List<String> availableAreas = partAreaMap.get(curPart);

        // If availableAreas is null and nothing was hit, control falls through: every
        // hitAreas.contains below is false, so availableAreas is never dereferenced and the method
        // returns null.
        if (availableAreas == null && !hitAreas.isEmpty()) {
            return "head";
        }

        // The order sets priority where areas overlap, for example an earring hit wins over hair,
        // and face and the whole head are tried last.
        if (hitAreas.contains("earring")) {
            if (availableAreas.contains("earring")) {
                selectedMap.put("earring", true);
                return "earring";
            }
        }

        if (hitAreas.contains("accessories")) {
            if (availableAreas.contains("accessories")) {
                selectedMap.put("accessories", true);
                return "accessories";
            }
        }

        if (hitAreas.contains("eyebows")) {
            if (availableAreas.contains("eyebows")) {
                selectedMap.put("eyebows", true);
                return "eyebows";
            }
        }

        if (hitAreas.contains("beard")) {
            if (availableAreas.contains("beard")) {
                selectedMap.put("beard", true);
                return "beard";
            }
        }

        if (hitAreas.contains("hair")) {
            if (availableAreas.contains("hair")) {
                selectedMap.put("hair", true);
                return "hair";
            }
        }

        if (hitAreas.contains("glasses")) {
            if (availableAreas.contains("glasses")) {
                selectedMap.put("glasses", true);
                return "glasses";
            }
        }

        if (hitAreas.contains("eyes")) {
            if (availableAreas.contains("eyes")) {
                selectedMap.put("eyes", true);
                return "eyes";
            }
        }

        if (hitAreas.contains("blusher")) {
            if (availableAreas.contains("blusher")) {
                selectedMap.put("blusher", true);
                return "blusher";
            }
        }

        if (hitAreas.contains("expression")) {
            if (availableAreas.contains("expression")) {
                selectedMap.put("expression", true);
                return "expression";
            }
        }

        if (hitAreas.contains("face")) {
            if (availableAreas.contains("face")) {
                selectedMap.put("face", true);
                return "face";
            }
        }

        if (hitAreas.contains("head")) {
            if (availableAreas.contains("head")) {
                selectedMap.put("head", true);
                return "head";
            }
        }

        return null;
    }

    /**
     * Reports the head being left and whether the gesture moved, then drops currentPart, so moves
     * are ignored until a new touch down selects again. Because the selection is cleared first,
     * dragPart has nothing to act on afterward.
     */
    public void endEdit(boolean moved) {
        clearSelection();
        listener.onPartSelectionChanged(currentPart, moved);
        currentPart = null;
    }

    /**
     * 拖动模型的某一部分
     */
    public void dragPart(float deltaX, float deltaY) {
        // Posts the same move to each selected area, passing currentPart as the head it belongs
        // to; with nothing selected it does nothing.
        Iterator<String> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (selectedMap.get(key)) {
                renderManager.postMove(key, deltaX, deltaY, currentPart);
            }
        }
    }

    /**
     * 旋转模型的某一部分（仅脸）
     */
    public void rotatePart(float rotDegree, float pivotX, float pivotY) {
        // The pivot is passed through as given; onTouchEvent always passes 0, 0.
        Iterator<String> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (isFace(key) && selectedMap.get(key)) {
                renderManager.postRotate(key, rotDegree, pivotX, pivotY, currentPart);
            }
        }
    }

    /**
     * 缩放模型的某一部分
     *
     * @param pivotX X轴缩放移动中心点
     * @param pivotY Y轴缩放移动中心点
     */
    public void scalePart(float scaleX, float scaleY, float pivotX, float pivotY) {
        Iterator<String> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (selectedMap.get(key)) {
                renderManager.postScale(key, scaleX, scaleY, pivotX, pivotY, currentPart);
            }
        }
    }

    /**
     * Select a part in model
     */

    public boolean selectAt(float x, float y) {
        boolean result = false;
        boolean found = false;

        String[] parts = listener.getPartNames();

        for (String part : parts) {
            // This local shadows the field: it is the head's own transform, while this.partMatrix
            // is the preview matrix built from it below.
            Matrix partMatrix = renderManager.getHeadTrans(part);
            if (this.imageView != null) {
                this.partMatrix.reset();
                // Preview matrix: centre the view's content on the origin, apply the head
                // transform, then the render's scale and offset. With a 1080 by 1920 view the
                // first translation is (-540, -1180), using integer division.
                this.partMatrix.postTranslate(-this.viewWidth / 2, -440 - (this.viewHeight - 440) / 2);
                this.partMatrix.postConcat(partMatrix);
                this.partMatrix.postScale(renderScale, renderScale, 0, 0);
                this.partMatrix.postTranslate(offsetX, offsetY);
            }

            Matrix inverse = new Matrix();
            partMatrix.invert(inverse);
            float[] points = new float[2];
            // Undo offset and renderScale, then the inverted head transform, to get head-local
            // coordinates for the area test. With offset (0, 0) and renderScale 2, a touch at
            // (400, 600) becomes (200, 300) before the inversion.
            points[0] = (x - offsetX) / renderScale;
            points[1] = (y - offsetY) / renderScale;
            inverse.mapPoints(points);

            String hitPart = findHitPart(points, part);
            if (hitPart != null) {
                if (this.imageView != null) {
                    this.imageView.setImageMatrix(this.partMatrix);
                }

                currentPart = part;
                if (lastPart != null && lastPart.equals(part)) {
                    if (!hitPart.equals("head")) {
                        listener.onPartFocused(hitPart);
                        result = true;
                    }
                } else {
                    // The head's origin mapped into screen space, given to the listener as the
                    // centre of a newly selected head.
                    float[] lineCenter = new float[]{0, 0};
                    partMatrix.mapPoints(lineCenter);
                    lineCenter[0] *= renderScale;
                    lineCenter[1] *= renderScale;
                    lineCenter[0] += offsetX;
                    lineCenter[1] += offsetY;
                    listener.onPartMoved(part, lineCenter[0], lineCenter[1]);
                }

                // Runs after lastPart was used for the focus check but before it is overwritten,
                // so the listener hears which head was left.
                if (lastPart != null && lastPart != currentPart) {
                    listener.onPartHidden(lastPart);
                }

                lastPart = part;
                found = true;
                break;
            }
        }

        // A touch on empty space releases the previous head but leaves currentPart as it was.
        if (!found) {
            if (lastPart != null) {
                listener.onPartReleased(lastPart);
                lastPart = null;
            }
        }

        return result;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Print.i(TAG, TAG, "onSurfaceTextureAvailable" + isAvailable());
        if (listener != null) {
            listener.onSurfaceReady(this, surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once this callback
     * returns.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or while editing is disabled, touches get default view handling and
        // no head is selected.
        if (listener == null || !listener.canEdit()) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                moved = false;

                try {
                    // Seeds lastPoint in head space before selecting. Any exception is printed and
                    // swallowed, and the event is still consumed.
                    float[] points = mapTouchToHead((event.getX() - offsetX) / renderScale, (event.getY() - offsetY) / renderScale);
                    lastPoint.set(points[0], points[1]);
                    dragMode = DragModes.MODE_DRAG;
                    selectAt(event.getX(), event.getY());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // moved is sticky: once either axis passes 5 px from the down point it stays true
                // until the next touch down.
                if (!moved) {
                    if (Math.abs(event.getX() - downPoint.x) > 5) {
                        moved = true;
                    }

                    if (Math.abs(event.getY() - downPoint.y) > 5) {
                        moved = true;
                    }
                }

                if (!hasCurrentPart()) {
                    break;
                }

                switch (dragMode) {
                    case MODE_DRAG:
                        float[] points2 = mapTouchToHead((event.getX() - offsetX) / renderScale, (event.getY() - offsetY) / renderScale);
                        currentPoint.set(points2[0], points2[1]);

                        // Deltas are in head space and divided by dragSpacing, so a 30-unit move
                        // with dragSpacing 9 drags by about 3.3. lastPoint then advances, so each
                        // move applies only its own step.
                        float x_dist = currentPoint.x - lastPoint.x;
                        float y_dist = currentPoint.y - lastPoint.y;
                        if (dragSpacing <= 0) {
                            dragSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
                        }

                        dragPart(x_dist / dragSpacing, y_dist / dragSpacing);
                        lastPoint.set(currentPoint);
                        listener.onPartChanged();
                        break;
                    case MODE_ZOOM:
                        // Only pointers 0 and 1 are used; with a single pointer, zoom mode does
                        // nothing.
                        if (event.getPointerCount() < 2) {
                            break;
                        }

                        float touch1x = (event.getX(0) - offsetX) / renderScale;
                        float touch2x = (event.getX(1) - offsetX) / renderScale;
                        float touch1y = (event.getY(0) - offsetY) / renderScale;
                        float touch2y = (event.getY(1) - offsetY) / renderScale;

                        float pinchDistance = distance(touch1x, touch1y, touch2x, touch2y);
                        float rotDegree = calcAngle(touch1x, touch1y, touch2x, touch2y) - lastAngle;

                        // The raw distance ratio is damped toward 1 by zoomSpacing: a ratio of
                        // 1.18 with zoomSpacing 9 scales by 1.02. The pivot is the midpoint of the
                        // two touches mapped into head space.
                        float scaleDelta = pinchDistance / lastDistance;
                        if (zoomSpacing <= 0) {
                            zoomSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
                        }

                        scaleDelta = (scaleDelta - 1) / zoomSpacing + 1;

                        float[] mapPoints = mapTouchToHead((touch1x - touch2x) / 2 + touch2x, (touch1y - touch2y) / 2 + touch2y);

                        scalePart(scaleDelta, scaleDelta, mapPoints[0], mapPoints[1]);
                        // Scaling goes to every selected area, but rotation only reaches a
                        // selected face, with pivot (0, 0).
                        rotatePart(rotDegree, 0, 0);
                        // Baselines are refreshed after each step, so the next move applies only
                        // the change since this one.
                        lastDistance = distance(touch1x, touch1y, touch2x, touch2y);
                        lastAngle = calcAngle(touch1x, touch1y, touch2x, touch2y);

                        listener.onPartChanged();
                        break;
                    case MODE_NONE:
                    default:
                        break;
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!hasCurrentPart()) {
                    break;
                }

                // Records the starting distance and angle of the first two pointers, so the first
                // zoom move has a baseline to compare with.
                if (event.getPointerCount() >= 2) {
                    float touch1x = (event.getX(0) - offsetX) / renderScale;
                    float touch2x = (event.getX(1) - offsetX) / renderScale;
                    float touch1y = (event.getY(0) - offsetY) / renderScale;
                    float touch2y = (event.getY(1) - offsetY) / renderScale;

                    lastDistance = distance(touch1x, touch1y, touch2x, touch2y);
                    lastAngle = calcAngle(touch1x, touch1y, touch2x, touch2y);
                    dragMode = DragModes.MODE_ZOOM;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // getPointerCount still includes the pointer being lifted, so 2 means one finger
                // remains: go back to dragging and reseed lastPoint from that finger so the drag
                // doesn't jump. keep is index 1 when index 0 lifts, and index 0 otherwise.
                if (event.getPointerCount() == 2) {
                    dragMode = DragModes.MODE_DRAG; // 单指模式
                    if (hasCurrentPart()) {
                        int keep = event.getActionIndex() == 0 ? 1 : 0;
                        float[] points = mapTouchToHead((event.getX(keep) - offsetX) / renderScale, (event.getY(keep) - offsetY) / renderScale);
                        lastPoint.set(points[0], points[1]);
                    }
                } else if (event.getPointerCount() >= 3) {
                    dragMode = DragModes.MODE_ZOOM; // 双指模式
                } else {
                    // The last finger is up or the gesture was cancelled, so the edit ends and
                    // reports whether it moved.
                    dragMode = DragModes.MODE_NONE;
                    endEdit(moved);
                }

                break;
        }

        // Consumes every event while editing is allowed, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }

    private float distance(float x0, float y0, float x1, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;

        return (float) Math.sqrt(x * x + y * y);
    }

    public boolean hasCurrentPart() {
        return currentPart != null;
    }

    /**
     * Must be non-zero before touches arrive, because touch coordinates are divided by it. It also
     * scales the preview matrix and the centre passed to onPartMoved.
     */
    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    /**
     * User Define Listener
     *
     */
    public interface ChangeBodyViewListener {

        /**
         * Called after each drag or pinch step has been posted to the renderer.
         */
        void onPartChanged();

        /**
         * Called when a touch hits an area other than the whole head on the head already selected.
         */
        void onPartFocused(String partName);

        /**
         * Called with the previously selected head when a touch misses every head.
         */
        void onPartReleased(String partName);

        /**
         * on part hidden.
         *
         * @param partName part name
         */
        void onPartHidden(String partName);

        /**
         * When part moved
         *
         * @param renderPart part name
         * @param centerX    x of the line center
         * @param centerY    y of the line center
         */
        void onPartMoved(String renderPart, float centerX, float centerY);


        /**
         * get part names
         *
         * @return part names
         */
        String[] getPartNames();

        /**
         * Called from endEdit with the head being left and whether the finger went past the 5 px
         * threshold.
         */
        void onPartSelectionChanged(String part, boolean show);

        /*
         * can edit
         */
        boolean canEdit();

        /**
         * on surface ready call back
         */
        void onSurfaceReady(ChangeBodyView view, SurfaceTexture surface, int width, int height);
    }

    /**
     * MODE_DRAG follows one finger, MODE_ZOOM follows the first two, and MODE_NONE ignores moves.
     */
    private enum DragModes {
        MODE_NONE, MODE_DRAG, MODE_ZOOM
    }
}
