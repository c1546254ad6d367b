/*
 * Turns touches on a TextureView into edits of the rendered heads, in render space. On
 * ACTION_DOWN, trySelectAt tests each candidate head: it maps the finger through that head's
 * inverse transform, and hitTestPart names the part under it. The chosen head goes in
 * selectedPart, and its one hit part is flagged in partHits. While the finger stays down,
 * one-finger moves become postMove calls on RenderManager, and two-finger moves become postScale
 * and postRotate calls. Lifting the last finger calls releaseSelection. Drawing itself belongs to
 * the listener, which gets the SurfaceTexture in onSurfaceReady; setRenderManager instead binds
 * without a listener, which leaves touches to the base view.
 */
package com.raltanor.headportrait.changebody.customview;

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
import com.raltanor.headportrait.changebody.operators.CartoonHeadAreas;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TextureView that renders the heads and lets the user move, scale and rotate their parts.
 */
public class ChangeBodyView extends TextureView implements TextureView.SurfaceTextureListener {
    private static String logTag = "ChangeBodyView";
    private static final Matrix scratchMatrix = new Matrix();
    /**
     * The damping divisors for drag, pinch and twist are static, so every instance shares them.
     * Each is read from a dimension resource the first time it is needed, while it is still -1.
     */
    private static int dragStep = -1, zoomStep = -1, rotateStep = -1;

    public interface ChangeBodyViewListener {
        boolean isEditable();

        void onSurfaceReady(ChangeBodyView self, SurfaceTexture st, int width, int height);

        String[] getCandidateParts();

        void onPartSelected(String part, float centerX, float centerY);

        void onPartReleased(String part, boolean clicked);

        void onPartTouched(String part);

        void onPartDeselected(String part);

        void onPartLeft(String part);

        void onEditUpdated();
    }

    /** The older binding's callbacks (setRenderManager): a saved picture, and a frame drawn. */
    public interface IOnRenderBack {
        void getBitmapResult(String result, String newGifPath, android.graphics.Bitmap bp);

        void renderSuccess();
    }

    /**
     * Set only through setRenderManager; onSurfaceTextureUpdated calls renderSuccess on it after
     * each frame reaches the surface.
     */
    private IOnRenderBack renderBack;

    /**
     * The older binding (the emoticon theme screen's): the renderer and preview with no part
     * listener; renderBack hears of each frame drawn on the surface.
     */
    public void setRenderManager(RenderManager renderManager, ImageView previewView, IOnRenderBack renderBack) {
        init(renderManager, previewView, null);
        this.renderBack = renderBack;
    }

    /**
     * Finger positions in the selected head's local space; each drag step moves the part by the
     * difference between them.
     */
    private PointF lastPoint = new PointF(), currentPoint = new PointF();

    private static enum DragModes {
        MODE_NONE, MODE_DRAG, MODE_ZOOM
    }

    private DragModes dragMode = DragModes.MODE_NONE;
    /**
     * The two-finger distance and angle from the previous event, so each pinch step scales and
     * rotates by the change since then, not since the gesture began.
     */
    private float zoomDistance = 0, zoomAngle = 0;

    private ChangeBodyViewListener listener;

    /**
     * The candidate name of the head chosen by the last ACTION_DOWN, or null when none is held;
     * releaseSelection clears it.
     */
    protected String selectedPart;
    private RenderManager renderManager;
    /**
     * partAreas lists, per head, which part names may be hit. partHits flags the part hit last;
     * after hitTestPart at most one entry is true, and the edit methods act on that entry.
     */
    private Map<String, List<String>> partAreas;
    private Map<String, Boolean> partHits;
    /**
     * offsetX, offsetY and renderScale convert view pixels to render space as (x - offset) /
     * renderScale. For example, x = 300 with offsetX 100 and renderScale 2 gives 100.
     */
    private float offsetX, offsetY, renderScale;
    /**
     * The head chosen by the previous ACTION_DOWN that hit something; trySelectAt compares against
     * it to tell a repeat tap from a new selection.
     */
    private String lastPart;
    private Matrix renderMatrix;
    private ImageView previewView;
    private int contentWidth, contentHeight;
    /**
     * downPoint and moved decide whether a lift counts as a click: moved turns true once the
     * finger strays more than 5 pixels on either axis.
     */
    private final PointF downPoint = new PointF();
    private boolean moved = false;

    public ChangeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSurfaceTextureListener(this);
        setOpaque(false);
    }

    /**
     * Binds the view to the renderer, the image that previews the selected head and the
     * listener. No part has allowed areas of its own yet, so a hit anywhere on a head selects
     * the head.
     */
    public void init(RenderManager renderManager, ImageView previewView, ChangeBodyViewListener listener) {
        this.renderManager = renderManager;
        this.previewView = previewView;
        this.listener = listener;
        this.partAreas = new java.util.HashMap<>();
        this.partHits = new java.util.HashMap<>();
        this.renderMatrix = new Matrix();
    }

    private boolean isFacePart(String partName) {
        return partName.equals("face");
    }

    /**
     * Maps a render-space point into the selected head's local space through the inverse of its
     * transform, then shifts y by 220. On ACTION_DOWN this runs after trySelectAt, so it uses the
     * selection made by that touch.
     */
    private float[] toHeadSpace(float x, float y) {
        float[] result = {x, y};
        Matrix mat = renderManager.getHeadTrans(selectedPart);
        scratchMatrix.reset();
        // Inverting the head's transform sends a render-space point into that head's own
        // coordinates. If selectedPart is null, getHeadTrans is called with null, and the touch
        // handler's try block catches whatever that throws.
        mat.invert(scratchMatrix);
        scratchMatrix.mapPoints(result);
        result[1] += 220;
        return result;
    }

    private float angleBetween(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;

        // The y component is divided by the step when atan2 is positive and multiplied by it
        // otherwise, before the final atan2. For example, with step 3, dx = 10 and dy = 6 becomes
        // dy = 2, so the angle is about 11.3 degrees instead of 31.
        if (rotateStep <= 0) rotateStep = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
        if (Math.atan2(dy, dx) > 0) dy = dy / rotateStep;
        else
            dy *= rotateStep;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private float distanceBetween(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Sets every known flag to false but keeps the keys, so the edit loops still iterate over
     * parts hit earlier and just skip them.
     */
    private void resetHitFlags() {
        for (Map.Entry<String, Boolean> entry : partHits.entrySet()) {
            entry.setValue(false);
        }
    }

    /**
     * Checks parts in a fixed priority order, earring first and head last, so a point inside both
     * the hair and the face areas picks hair. The first part that is both under the point and
     * allowed for testPart gets flagged and returned.
     */
    protected String hitTestPart(float[] clickPoint, String testPart) {
        resetHitFlags();
        // Negates y in place, because CartoonHeadAreas looks parts up with y pointing up. The
        // caller's array is therefore changed.
        clickPoint[1] *= -1;
        ArrayList<String> areas = CartoonHeadAreas.findScreenPartsAt(clickPoint[0], clickPoint[1]);
        List<String> allowAreas = partAreas.get(testPart);

        // A head with no allowed-area list is hit as a whole whenever any area lies under the
        // point. With an empty area list every contains check below fails first, so null is
        // returned.
        if (allowAreas == null && areas.size() > 0)
            return "head";

        if (areas.contains("earring") && allowAreas.contains("earring")) {
            partHits.put("earring", true);
            return "earring";
        }
        if (areas.contains("accessories") && allowAreas.contains("accessories")) {
            partHits.put("accessories", true);
            return "accessories";
        }
        if (areas.contains("eyebows") && allowAreas.contains("eyebows")) {
            partHits.put("eyebows", true);
            return "eyebows";
        }
        if (areas.contains("beard") && allowAreas.contains("beard")) {
            partHits.put("beard", true);
            return "beard";
        }
        if (areas.contains("hair") && allowAreas.contains("hair")) {
            partHits.put("hair", true);
            return "hair";
        }
        if (areas.contains("glasses") && allowAreas.contains("glasses")) {
            partHits.put("glasses", true);
            return "glasses";
        }
        if (areas.contains("eyes") && allowAreas.contains("eyes")) {
            partHits.put("eyes", true);
            return "eyes";
        }
        if (areas.contains("expression") && allowAreas.contains("expression")) {
            partHits.put("expression", true);
            return "expression";
        }
        if (areas.contains("face") && allowAreas.contains("face")) {
            partHits.put("face", true);
            return "face";
        }
        if (areas.contains("head") && allowAreas.contains("head")) {
            partHits.put("head", true);
            return "head";
        }
        // Nothing allowed lies under the point, so the caller goes on to the next candidate head.
        return null;
    }

    public boolean isPartSelected() {
        return selectedPart != null;
    }

    /**
     * Tells the listener which head was let go, before clearing it, so the callback still sees the
     * name.
     */
    public void releaseSelection(boolean clicked) {
        resetHitFlags();
        listener.onPartReleased(selectedPart, clicked);
        selectedPart = null;
    }

    /**
     * Only flagged parts move, so at most the one part found by the last hit test. The offsets are
     * already divided by dragStep.
     */
    public void dragSelected(float offsetX, float offsetY) {
        for (Map.Entry<String, Boolean> entry : partHits.entrySet())
            if (entry.getValue()) renderManager.postMove(entry.getKey(), offsetX, offsetY, selectedPart);
    }

    /**
     * Rotation applies only when the flagged part is the face; a hit on hair, eyes or the whole
     * head scales and moves but never turns.
     */
    public void rotateSelected(float rotation, float centerX, float centerY) {
        for (Map.Entry<String, Boolean> entry : partHits.entrySet())
            if (isFacePart(entry.getKey()) && entry.getValue())
                renderManager.postRotate(entry.getKey(), rotation, centerX, centerY, selectedPart);
    }

    public void scaleSelected(float scaleX, float scaleY, float centerX, float centerY) {
        for (Map.Entry<String, Boolean> entry : partHits.entrySet())
            if (entry.getValue())
                renderManager.postScale(entry.getKey(), scaleX, scaleY, centerX, centerY, selectedPart);
    }

    /**
     * Returns true only when the same head as last time is tapped again on a specific part, not on
     * the head as a whole. In that case onPartTouched has fired instead of onPartSelected.
     */
    public boolean trySelectAt(float x, float y) {
        boolean touched = false, selected = false;
        // Place Matrix
        for (String p : listener.getCandidateParts()) {
            Matrix mat = renderManager.getHeadTrans(p);
            if (previewView != null) {
                renderMatrix.reset();
                // Builds the matrix that lines the preview image up with this head: center the
                // content, apply the head transform, then scale and offset into view pixels. It is
                // only applied to previewView once this head is hit.
                renderMatrix.postTranslate(-contentWidth / 2, -440 - (contentHeight - 440) / 2);
                renderMatrix.postConcat(mat);
                renderMatrix.postScale(renderScale, renderScale, 0, 0);
                renderMatrix.postTranslate(offsetX, offsetY);
            }
            Matrix invertMatrix = new Matrix();
            mat.invert(invertMatrix);
            // View pixels to render space, then through the inverse head transform, so hitTestPart
            // sees head-local coordinates.
            float[] clickPoint = new float[]{(x - offsetX) / renderScale, (y - offsetY) / renderScale};
            invertMatrix.mapPoints(clickPoint);
            String partName = hitTestPart(clickPoint, p);
            if (partName != null) {
                // Hit
                if (previewView != null)
                    previewView.setImageMatrix(renderMatrix);
                selectedPart = p;
                selected = true;
                if (lastPart != null && lastPart.equals(p)) {
                    // Touched
                    if (!partName.equals("head")) {
                        listener.onPartTouched(partName);
                        touched = true;
                    }
                } else {
                    // For a newly selected head, its local origin is mapped back to view pixels
                    // and passed as the selection center. For example, an origin at render (50,
                    // 80) with scale 2 and offset (10, 20) gives (110, 180).
                    float[] position = new float[]{0, 0};
                    mat.mapPoints(position);
                    position[0] = position[0] * renderScale;
                    position[1] = position[1] * renderScale;
                    position[0] += offsetX;
                    position[1] += offsetY;
                    listener.onPartSelected(p, position[0], position[1]);
                }
                // Switching from one head to another also tells the listener the old head lost
                // selection.
                if (lastPart != null && lastPart != selectedPart) {
                    listener.onPartDeselected(lastPart);
                }
                lastPart = p;
                break;
            }
        }
        // A tap that hits no head ends the previous selection with onPartLeft and forgets it, so
        // the next hit counts as a fresh selection.
        if (!selected && lastPart != null) {
            listener.onPartLeft(lastPart);
            lastPart = null;
        }

        return touched;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Print.i(logTag, logTag, "onSurfaceTextureAvailable" + isAvailable());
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
        if (renderBack != null) {
            renderBack.renderSuccess();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener (the setRenderManager binding) or when editing is off, touches go to
        // the base view and nothing moves.
        if (listener == null || !listener.isEditable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();

                moved = false;
                try {
                    trySelectAt(event.getX(), event.getY());

                    // Runs after trySelectAt, so the drag starts from the finger's position in the
                    // newly selected head's space.
                    float[] clickPoint = toHeadSpace((event.getX() - offsetX) / renderScale, (event.getY() - offsetY) / renderScale);
                    lastPoint.set(clickPoint[0], clickPoint[1]);
                    dragMode = DragModes.MODE_DRAG;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Once any axis strays past 5 pixels, the gesture can no longer end as a click;
                // moved stays true until the next ACTION_DOWN.
                if (!moved) {
                    if (Math.abs(event.getX() - downPoint.x) > 5) {
                        moved = true;
                    }
                    if (Math.abs(event.getY() - downPoint.y) > 5) {
                        moved = true;
                    }
                }

                // Without a held head the move is only watched for slop, not applied.
                if (!isPartSelected()) {
                    break;
                }

                switch (dragMode) {
                    case MODE_DRAG:
                        float[] p = toHeadSpace((event.getX() - offsetX) / renderScale, (event.getY() - offsetY) / renderScale);
                        currentPoint.set(p[0], p[1]);
                        float deltaX = currentPoint.x - lastPoint.x;
                        float deltaY = currentPoint.y - lastPoint.y;

                        // A head-space delta of 30 with a step of 6 moves the part by 5.
                        if (dragStep <= 0) dragStep = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
                        dragSelected(deltaX / dragStep, deltaY / dragStep);

                        lastPoint.set(currentPoint);
                        listener.onEditUpdated();
                        break;

                    case MODE_ZOOM:
                        if (event.getPointerCount() < 2) break;
                        float midX1 = (event.getX(0) - offsetX) / renderScale;
                        float midX2 = (event.getX(1) - offsetX) / renderScale;
                        float leftY1 = (event.getY(0) - offsetY) / renderScale;
                        float leftY2 = (event.getY(1) - offsetY) / renderScale;

                        float distance = distanceBetween(midX1, leftY1, midX2, leftY2);
                        float angle = angleBetween(midX1, leftY1, midX2, leftY2) - zoomAngle;

                        // The pinch ratio is damped toward 1. For example, a distance going from
                        // 100 to 200 gives 2, and with a step of 4 that becomes 1 + 1/4 = 1.25.
                        float scale = distance / zoomDistance;
                        if (zoomStep <= 0) zoomStep = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);
                        scale = 1 + (scale - 1) / zoomStep;
                        // Scaling is centered on the midpoint of the two fingers in head space.
                        // Rotation uses the head's local origin instead.
                        float[] center = toHeadSpace((midX1 - midX2) / 2 + midX2, (leftY1 - leftY2) / 2 + leftY2);
                        scaleSelected(scale, scale, center[0], center[1]);
                        rotateSelected(angle, 0, 0);
                        // Storing this event's values makes the next step relative to this one;
                        // without it the scale would compound from the gesture's start.
                        zoomDistance = distanceBetween(midX1, leftY1, midX2, leftY2);
                        zoomAngle = angleBetween(midX1, leftY1, midX2, leftY2);
                        listener.onEditUpdated();
                        break;
                }

                break;

            // A second finger on a held head switches to pinch mode and records the starting
            // distance and angle.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isPartSelected() || event.getPointerCount() < 2) break;
                float midX1 = (event.getX(0) - offsetX) / renderScale;
                float midX2 = (event.getX(1) - offsetX) / renderScale;
                float leftY1 = (event.getY(0) - offsetY) / renderScale;
                float leftY2 = (event.getY(1) - offsetY) / renderScale;
                zoomDistance = distanceBetween(midX1, leftY1, midX2, leftY2);
                zoomAngle = angleBetween(midX1, leftY1, midX2, leftY2);
                dragMode = DragModes.MODE_ZOOM;
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pointer count still includes the finger being lifted. With two, one finger
                // remains, and lastPoint is reset to it so the drag doesn't jump.
                if (event.getPointerCount() == 2) {
                    dragMode = DragModes.MODE_DRAG;
                    if (isPartSelected()) {
                        int keep = event.getActionIndex() == 0 ? 1 : 0;
                        float[] p = toHeadSpace((event.getX(keep) - offsetX) / renderScale, (event.getY(keep) - offsetY) / renderScale);
                        lastPoint.set(p[0], p[1]);
                    }
                } else if (event.getPointerCount() >= 3) {
                    dragMode = DragModes.MODE_ZOOM;
                } else {
                    // The last finger is up (or the gesture was cancelled), so the head is
                    // released.
                    dragMode = DragModes.MODE_NONE;

                    // The clicked argument receives whether the finger stayed within the slop.
                    releaseSelection(!moved);
                }
                break;
        }

        return true;
    }

    /**
     * Needed before any touch: every view-to-render conversion divides by this value.
     */
    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }
}
