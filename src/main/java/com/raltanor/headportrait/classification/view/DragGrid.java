/*
 * GridView whose items can be long-pressed and dragged to a new slot while the others slide aside.
 * A down event seen in onInterceptTouchEvent records the touch point and installs a long-click
 * listener. That listener snapshots the pressed item, floats the bitmap as an ImageView through
 * the WindowManager and hides the original. Move events drag the overlay and, when no slide is
 * running, onDragMove animates the items in between; the end of the drop slot's animation calls
 * DragAdapter.moveItem. Up or cancel removes the overlay and marks the adapter dropped.
 */
package com.raltanor.headportrait.classification.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.classification.adapter.DragAdapter;

/**
 * gridview拖动
 *
 */
public class DragGrid extends GridView {

    private View dragView = null;
    private ViewGroup dragItemParent = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams dragLayoutParams = null;

    /**
     * Orange stroke drawn around the floating snapshot; one Paint is shared by all instances and
     * set up in the static block.
     */
    static Paint dragPaint = new Paint();
    private boolean isAnimating = false;
    /**
     * String form of the drop slot's animation; in onAnimationEnd only the animation whose string
     * matches triggers the reorder.
     */
    private String animationTag;

    public int dragPosition;
    private int itemWidth;
    private int itemHeight;
    /**
     * The floating copy is 1.2 times the item's size, e.g. a 100 by 80 px item floats at 120 by
     * 96.
     */
    private double scaleFactor = 1.2;
    /**
     * The slide-direction math in onDragMove assumes rows of exactly this many items.
     */
    private int numColumns = 4;
    private int startPosition;
    /**
     * Last down point in grid coordinates; subtracting the item's left and top gives offsetX and
     * offsetY.
     */
    public int downX;
    public int downY;
    private int dropPosition;
    /**
     * Distance from the item's top-left corner to the finger, so the overlay keeps the same grab
     * point under the finger.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Gap between cells in px, used to lengthen each slide step; starting at 0 it stays 0 after
     * initSpacing, and spacingY is never converted.
     */
    private int spacingX = 0;
    private int spacingY = 0;

    static {
        dragPaint.setColor(Color.parseColor("#FF8A00"));
        dragPaint.setStyle(Paint.Style.STROKE);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSpacing(context);
    }

    public void initSpacing(Context context) {
        spacingX = dpToPx(context, spacingX);
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // A fresh long-click listener is installed on every down event so that it captures
            // this event's raw screen coordinates for placing the overlay.
            setOnItemClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only after a long click has created the overlay; super receives every
        // event either way.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateDragViewPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    // While items are still sliding, the overlay follows the finger but no new
                    // reorder starts.
                    if (!isAnimating) {
                        onDragMove(x, y);
                    }
                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the drag removes the overlay, settles dropPosition, notifies the
                    // adapter and lets parents intercept touches again.
                    removeDragView();
                    startDragAt(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void updateDragViewPosition(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            dragLayoutParams.alpha = 0.8f;
            // Raw screen coordinates minus the grab offset keep the same point of the snapshot
            // under the finger.
            dragLayoutParams.x = rawX - offsetX;
            dragLayoutParams.y = rawY - offsetY;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    private void startDragAt(int x, int y) {
        int tempPosition = pointToPosition(x, y);
        // Lifting the finger outside every cell keeps the item where it is.
        dropPosition = (tempPosition == INVALID_POSITION) ? dragPosition : tempPosition;
        DragAdapter adapter = (DragAdapter) getAdapter();
        // setDropped(true) followed by notifyDataSetChanged makes the adapter rebind its items in
        // the dropped state.
        adapter.setDropped(true);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final MotionEvent ev) {
        final int rawX = (int) ev.getRawX();
        final int rawY = (int) ev.getRawY();
        OnItemLongClickListener listener = new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
                boolean result = false;
                startPosition = position;
                dragPosition = position;
                // getChildAt takes an index among visible children, so the adapter position is
                // shifted by the first visible position.
                ViewGroup itemView = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
                itemHeight = itemView.getHeight();
                itemWidth = itemView.getWidth();
                if (dragPosition != INVALID_POSITION) {
                    // Example: a down at x 250 over an item whose left is 200 gives offsetX 50, so
                    // the overlay starts at rawX - 50.
                    offsetX = downX - itemView.getLeft();//点击时离父控件左边的距离
                    offsetY = downY - itemView.getTop();//点击时离父控件上面的距离

                    dragItemParent = itemView;
                    // Dropping the old cache before enabling it again makes the snapshot show the
                    // item as it looks now.
                    itemView.destroyDrawingCache();
                    itemView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
                    createDragView(bitmap, rawX, rawY);
                    result = true;
                    // The adapter's dropped state is cleared while the drag is in progress.
                    endDrag();
                    // Hiding the inner layout leaves an empty slot in the grid under the floating
                    // copy.
                    itemView.findViewById(R.id.cl_item_layout).setVisibility(View.INVISIBLE);
                    isAnimating = false;
                    // Keeps parent views from taking the following move events away from the grid.
                    requestDisallowInterceptTouchEvent(true);
                }
                return result;
            }

        };
        setOnItemLongClickListener(listener);
    }

    public void createDragView(final Bitmap bitmap, int x, int y) {
        // Any earlier overlay is removed first, so at most one is attached.
        removeDragView();
        dragLayoutParams = new WindowManager.LayoutParams();
        // Top-left gravity makes x and y absolute screen offsets, matching the raw coordinates
        // used in updateDragViewPosition.
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = x - offsetX;
        dragLayoutParams.y = y - offsetY;
        dragLayoutParams.width = (int) (scaleFactor * bitmap.getWidth());
        dragLayoutParams.height = (int) (scaleFactor * bitmap.getHeight());
        // Not focusable and not touchable, so touches keep reaching the grid beneath the overlay.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        final Canvas canvas = new Canvas(bitmap);
        final Rect rect = canvas.getClipBounds();
        // Rect right and bottom are exclusive; moving them in by one keeps the stroke's right and
        // bottom edges on the bitmap.
        rect.bottom--;
        rect.right--;
        canvas.drawRect(rect, dragPaint);
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, dragLayoutParams);
        dragView = imageView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The overlay belongs to the WindowManager, not to this view, so it is removed explicitly
        // before the grid leaves the window.
        removeDragView();
        super.onDetachedFromWindow();
    }

    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST every
        // row is measured, so the grid takes its full content height instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void endDrag() {
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setDropped(false);
    }

    public Animation createMoveAnimation(float toXDelta, float toYDelta) {
        // Deltas are fractions of the view's own size, so 1.0 moves one cell width; without
        // fill-after the view returns to its slot after the 300 ms run, and the data reorder takes
        // over.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toYDelta);
        anim.setDuration(300);
        return anim;
    }

    public void onDragMove(int x, int y) {
        int tempPosition = pointToPosition(x, y);
        // Nothing to do while the finger is between cells or still over the dragged item's current
        // slot.
        if (tempPosition == INVALID_POSITION || tempPosition == dragPosition) {
            return;
        }
        dropPosition = tempPosition;
        // Slides are always measured from startPosition, the item's slot before this move.
        if (dragPosition != startPosition) {
            dragPosition = startPosition;
        }

        // Every item between the dragged slot and the drop slot shifts one place toward the start
        // slot.
        int moveCount = Math.abs(dropPosition - dragPosition);
        ViewGroup dragItemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
        if (dragItemView != null) {
            dragItemView.findViewById(R.id.cl_item_layout).setVisibility(View.INVISIBLE);
        }

        ViewGroup moveView;
        for (int i = 0; i < moveCount; i++) {
            int moveTarget;
            Animation animation;
            float fromXDelta;
            float fromYDelta;
            // Each step includes the gap: itemWidth 100 and spacingX 10 give 1.1 widths per slot.
            float spacingXRatio = (float) spacingX / itemWidth;
            float spacingYRatio = (float) spacingY / itemHeight;
            float toXDeltaXStep = 1.0f + spacingXRatio;
            float toYDeltaYStep = 1.0f + spacingYRatio;
            // Forward drag, e.g. 1 to 5 with four columns: items 2 and 3 slide left one step, item
            // 4 (column 0 of the next row) moves up a row and right three steps to slot 3, and
            // item 5 slides left to slot 4.
            if (dropPosition - dragPosition > 0) {//bottom
                moveTarget = i + dragPosition + 1;
                if (dragPosition / numColumns == moveTarget / numColumns) {
                    fromXDelta = -toXDeltaXStep;
                    fromYDelta = 0.0f;
                } else if (moveTarget % numColumns == 0) {
                    fromXDelta = toXDeltaXStep * (numColumns - 1);
                    fromYDelta = -toYDeltaYStep;
                } else {
                    fromXDelta = -toXDeltaXStep;
                    fromYDelta = 0.0f;
                }
            } else {//top
                // Backward drag: items from drag-1 down to the drop slot slide right, and an item
                // in the last column wraps down one row and left three steps into column 0.
                moveTarget = -i + dragPosition - 1;
                if (dragPosition / numColumns == moveTarget / numColumns) {
                    fromXDelta = toXDeltaXStep;
                    fromYDelta = 0.0f;
                } else if ((moveTarget + 1) % numColumns == 0) {
                    fromXDelta = -toXDeltaXStep * (numColumns - 1);
                    fromYDelta = toYDeltaYStep;
                } else {
                    fromXDelta = toXDeltaXStep;
                    fromYDelta = 0.0f;
                }
            }
            moveView = (ViewGroup) getChildAt(moveTarget - getFirstVisiblePosition());

            // Items scrolled off screen have no child view and are skipped.
            if (moveView == null) continue;
            animation = createMoveAnimation(fromXDelta, fromYDelta);
            moveView.startAnimation(animation);
            // Remembers the drop slot's animation; its end is the one point where the data is
            // reordered.
            if (moveTarget == dropPosition)
                animationTag = animation.toString();

            final ViewGroup targetObj = moveView;
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    // Set on start so that onTouchEvent stops calling onDragMove until the reorder
                    // completes.
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    targetObj.findViewById(R.id.cl_item_layout).setVisibility(View.INVISIBLE);
                    // Only the drop slot's animation calls moveItem; the new slot then becomes
                    // both start and drag position so the next move is measured from there, and
                    // isAnimating is cleared.
                    if (animation.toString().equalsIgnoreCase(animationTag)) {
                        DragAdapter adapter = (DragAdapter) getAdapter();
                        adapter.moveItem(DragGrid.this, startPosition, dropPosition);
                        startPosition = dropPosition;
                        dragPosition = dropPosition;
                        isAnimating = false;
                    }
                }

            });
        }
    }

}
