/*
 * Clips a custom view to a circle or a rounded rectangle and can draw a border along that outline.
 * init reads the RCAttrs styleable and allocates bounds, path, clipRegion and paint, so it must
 * run before setSize or draw. setSize stores the view size and calls updatePath, which rebuilds
 * the outline inside the padding and the matching clipRegion. draw paints the border when
 * strokeWidth is positive, then erases everything outside the outline on the canvas.
 * updateStrokeColor turns the view's current states into a colour from the stroke ColorStateList
 * and passes it back through RCAttrs.setStrokeColor.
 */
package com.raltanor.headportrait.aaheadmanage.views.widget.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.raltanor.headportrait.R;

import java.util.ArrayList;
import java.util.List;

public class RCHelper {

    //是否是圆形
    public boolean isCircle = false;

    //圆角矩阵
    public float[] radii = new float[8];
    // border attributes
    public int strokeColor;
    public int defaultStrokeColor;
    /**
     * Null when the attribute is absent; updateStrokeColor then does nothing.
     */
    public ColorStateList strokeColorStateList;
    /**
     * Measured in pixels; 0 makes draw skip the border and apply only the mask.
     */
    public int strokeWidth;
    public boolean borderEnabled;

    // Calculated properties
    public RectF bounds;
    public Path path;
    public Paint paint;
    public Region clipRegion;

    public boolean checked;
    public OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Set the view size
     */
    public void setSize(View view, int w, int h) {
        // Throws NullPointerException if init has not run, because bounds is created there.
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    /**
     * Init the helper with custom attributes, and bounds of the view
     */
    public void init(Context context, AttributeSet attrs) {
        // The numeric indices below are positions in the R.styleable.RCAttrs array, so they depend
        // on that array's attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);

        isCircle = ta.getBoolean(1, false);

        // stroke color
        strokeColorStateList = ta.getColorStateList(7);
        // Without a colour list, both the current and the fallback stroke colours are white.
        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        // stroke width
        strokeWidth = ta.getDimensionPixelSize(8, 0);
        borderEnabled = ta.getBoolean(0, false);

        // common radius, then the per-corner radii falling back to it
        int d = ta.getDimensionPixelSize(2, 0);
        int tl = ta.getDimensionPixelSize(5, d);
        int tr = ta.getDimensionPixelSize(6, d);
        int bl = ta.getDimensionPixelSize(3, d);
        int br = ta.getDimensionPixelSize(4, d);

        ta.recycle();

        // For example, a common radius of 16 with only tl given as 4 yields
        // {4,4,16,16,16,16,16,16}.
        radii[0] = radii[1] = tl;
        radii[2] = radii[3] = tr;
        radii[4] = radii[5] = br;
        radii[6] = radii[7] = bl;

        bounds = new RectF();

        path = new Path();

        clipRegion = new Region();


        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Update path for the shape view
     */
    public void updatePath(View view) {
        int width = (int) bounds.width();
        int height = (int) bounds.height();

        // The outline is fitted inside the padding. bounds starts at the origin, so its width and
        // height give the far edges.
        RectF rectF = new RectF();
        rectF.left = view.getPaddingLeft();
        rectF.top = view.getPaddingTop();
        rectF.right = width - view.getPaddingRight();
        rectF.bottom = height - view.getPaddingBottom();

        path.reset();

        if (isCircle) {
            float radius2;
            // The radius is half the shorter side of the padded rect: a 200 by 120 content area
            // gives a radius of 60.
            if (rectF.width() >= rectF.height()) {
                radius2 = rectF.height() / 2;
            } else {
                radius2 = rectF.width() / 2;
            }
            // The centre comes from the full view size, not the padded rect, so uneven padding
            // does not move it. Integer division drops the half pixel for odd sizes.
            PointF point = new PointF(width / 2, height / 2);
            // On API 27 and below the circle is added first, followed by two bare moveTo points at
            // the view corners; these start empty contours and draw nothing.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(point.x, point.y, radius2, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(width, height);
            } else {
                path.moveTo(rectF.left, point.y - radius2);
                // The y expression reduces to point.y, so both branches describe the same circle.
                path.addCircle(point.x, point.y - radius2 + radius2, radius2, Path.Direction.CW);
            }

        } else {
            path.addRoundRect(rectF, radii, Path.Direction.CW);
        }
        // clipRegion becomes the path's area limited to the padded rect, with edges truncated to
        // whole pixels.
        Region region = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        clipRegion.setPath(path, region);
    }

    /**
     * Draw rect or Path
     */
    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            // First clears a band along the outline. The stroke is centred on the path, so at
            // double width only the inner half survives the mask below, leaving a visible border
            // strokeWidth wide.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            // Switches back to normal compositing before painting the border in strokeColor over
            // the cleared band.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        // The mask uses only alpha, so the colour is reset to opaque white. These modes act on
        // pixels already on the canvas, so draw has to follow the view's own content.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Both branches keep only the pixels inside path. The older one keeps the destination
        // where the filled path lies; the newer one erases the full bounds rect minus the path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path paths = new Path();
            paths.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            paths.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(paths, paint);
        }
    }

    /**
     * Update the stroke color with the associated view state
     */
    public void updateStrokeColor(View view) {

        // Only views implementing RCAttrs receive a colour; any other view is ignored.
        if (view instanceof RCAttrs) {
            // Collects the view's active states as attribute ids, which ColorStateList matches as
            // a set.
            List<Integer> stateList = new ArrayList<>();
            if (view instanceof Checkable) {
                stateList.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    stateList.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                stateList.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                stateList.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                stateList.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                stateList.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                stateList.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                stateList.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                stateList.add(android.R.attr.state_window_focused);
            }

            if (strokeColorStateList != null) {
                // A non-stateful list never changes with state, so nothing is pushed. When no
                // state spec matches, getColorForState returns defaultStrokeColor.
                if (strokeColorStateList.isStateful()) {
                    int stateSet[] = new int[stateList.size()];
                    for (int i = 0; i < stateList.size(); i++) {
                        stateSet[i] = stateList.get(i);
                    }
                    ((RCAttrs) view).setStrokeColor(strokeColorStateList.getColorForState(stateSet, defaultStrokeColor));
                }
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when the checked state,
     * of a compound button changed.
     */
    public static interface OnCheckedChangeListener {
        public void onCheckedChanged(View view, boolean isChecked);
    }
}
