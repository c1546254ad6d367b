/*
 * GridView that lets the user reorder items by long-pressing one and dragging it. On a down press,
 * onInterceptTouchEvent records the touch point and installs a long-click listener. That listener
 * snapshots the pressed cell into a floating window added through WindowManager and hides the
 * original cell. Move events reposition the floating image and call shiftItems. shiftItems
 * animates the cells between the start and the target one slot over; when the target cell's
 * animation ends, ComicDragAdapter.moveItem commits the move. Release or cancel removes the
 * floating image and marks the adapter as dropped. The adapter must be a ComicDragAdapter that is
 * also a DragAdapter.
 */
package com.raltanor.headportrait.comicinfo.customviews;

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
import com.raltanor.headportrait.comicinfo.adapters.ComicDragAdapter;

public class DragGridView
        extends GridView
{

    /**
     * Shared green outline drawn onto each drag snapshot.
     */
    static Paint borderPaint = new Paint();

    static {
        borderPaint.setColor(Color.parseColor("#24c351"));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private View dragView = null;
    private ViewGroup dragItem = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams dragParams = null;
    private int offsetX;
    private int offsetY;
    public int downX;
    public int downY;
    private int dropPosition;
    public int dragPosition;
    private int startPosition;
    /**
     * Set true when a shift animation starts and false when the target cell's animation ends.
     * While it is true, moves do not start new shifts.
     */
    private boolean animating = false;
    private int itemHeight;
    /**
     * The floating snapshot is drawn 1.2 times the cell size.
     */
    private double scaleFactor = 1.2;
    private String lastAnimationId;
    private int itemWidth;
    /**
     * shiftItems assumes three columns; it also uses the literal 3 directly for its row-wrap test.
     */
    private int columnCount = 3;
    private int spacingX = 0;
    private int spacingY = 0;


    public DragGridView(Context context, AttributeSet attrs, int defStyle)
    {  super(context, attrs, defStyle);
        initSpacing(context);

    }

    public DragGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initSpacing(context);
    }

    /**
     * With spacingX starting at 0 this converts to 0 px, so shift distances are exactly one cell.
     */
    public void initSpacing(Context context)
    {
        spacingX = dpToPx(context, spacingX);
    }

    /**
     * Adds 0.5 before truncating so the value is rounded. For example, 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density
                + 0.5f);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // A new long-click listener is installed on each down press so it captures that
            // press's raw screen coordinates for placing the snapshot.
            setOnItemClickListener(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Until a long press has created the floating view, touches get the normal GridView
        // handling.
        if (dragView == null || dragPosition == INVALID_POSITION)
        {
            return super.onTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeDragView();
                dropItem(x, y);
                // Once the drop is handled, parents may intercept touches again; the long press
                // had disallowed that.
                requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_MOVE:
                moveDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());

                if (!animating)
                {
                    shiftItems(x, y);
                }

                pointToPosition(x, y);

                break;
        }

        return super.onTouchEvent(ev);
    }

    private void moveDragView(int x, int y, int absX, int absY)
    {
        if (dragView != null)
        {// 拖动时
            // Raw screen coordinates minus the offset recorded at the long press keep the finger
            // over the same spot of the snapshot.
            WindowManager.LayoutParams params = dragParams;
            params.alpha = (float) 0.8;
            params.x = absX - offsetX;
            params.y = absY - offsetY;
            windowManager.updateViewLayout(dragView, params);
        }
    }

    private void dropItem(int x, int y)
    {
        int position = pointToPosition(x, y);
        // Releasing outside every cell gives INVALID_POSITION, so the drop falls back to the
        // current drag position.
        dropPosition = position < 0 ? dragPosition : position;
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setDropped(true);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final MotionEvent ev)
    {
        final int rawX = (int) ev.getRawX();
        final int rawY = (int) ev.getRawY();
        setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id)
            {
                startPosition = position;
                dragPosition = position;
                // getChildAt takes an index among visible children, so the first visible position
                // is subtracted from the adapter position.
                ViewGroup item = (ViewGroup) getChildAt(dragPosition
                        - getFirstVisiblePosition());

                itemHeight = item.getHeight();
                itemWidth = item.getWidth();

                if (dragPosition == INVALID_POSITION)
                {
                    return false;
                }

                // downX and downY come from the latest down press and are in grid coordinates,
                // like the cell's left and top.
                offsetX = downX - item.getLeft();
                offsetY = downY - item.getTop();

                dragItem = item;

                // The drawing cache is destroyed first so the snapshot reflects the cell's current
                // content rather than an older cache.
                item.destroyDrawingCache();
                item.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
                startDrag(bm, rawX, rawY);
                disableDragging();
                item.findViewById(R.id.cl_item_layout).setVisibility(View.INVISIBLE);
                animating = false;
                // Stops parent views such as a scroll view from taking over the gesture while the
                // item is dragged.
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

    }

    /**
     * Removes any earlier floating view first, so at most one is shown.
     */
    public void startDrag(Bitmap bm, int x, int y)
    {

        removeDragView();

        dragParams = new WindowManager.LayoutParams();
        // With top-left gravity, x and y are screen coordinates of the window's corner. The size
        // is scaled, so a 300 x 400 snapshot is shown at 360 x 480.
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = x - offsetX;
        dragParams.y = y - offsetY;
        dragParams.width = (int) (scaleFactor * bm.getWidth());
        dragParams.height = (int) (scaleFactor * bm.getHeight());
        // Not focusable and not touchable, so touch events keep reaching the grid underneath.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        Canvas canvas = new Canvas(bm);
        Rect rect = canvas.getClipBounds();
        // The rectangle is shrunk by one pixel on the right and bottom so the outline's right and
        // bottom edges fall inside the bitmap.
        rect.bottom--;
        rect.right--;
        canvas.drawRect(rect, borderPaint);
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragParams);
        dragView = iv;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Removes the floating window so it does not stay on screen after the grid is gone.
        removeDragView();
        super.onDetachedFromWindow();
    }

    private void removeDragView()
    {
        if (dragView != null)
        {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measuring with a very large AT_MOST height lets the grid take the full height of all its
        // rows instead of scrolling itself.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    private void disableDragging()
    {
        ((DragAdapter) getAdapter()).setDropped(false);
    }

    /**
     * The offsets are fractions of the view's own size, so -1 moves a cell one width to the left.
     * Each shift lasts 300 ms.
     */
    public Animation createShiftAnimation(float tx, float ty)
    {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, tx,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, ty);
        translate.setDuration(300);
        return translate;
    }

	/**
	 * With zero spacing each step moves one cell. Take start 1 and target 4: cell 2 moves left,
	 * cell 3 moves two right and one up into the end of row 0, and cell 4 moves left. From start 4
	 * to target 1, cells 3 and 1 move right, and cell 2 moves two left and one down.
	 */
	public void shiftItems(int x, int y)
    {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position == dragPosition)
        {
            return;
        }
        dropPosition = position;

        // Each shift is computed from the last committed position, not from an uncommitted
        // intermediate one.
        if (dragPosition != startPosition)
        {
            dragPosition = startPosition;
        }

        int delta = dropPosition - dragPosition;
        int absDelta = Math.abs(delta);

        // This local is the grid cell at the drag position, not the floating drag view held in the
        // field.
        ViewGroup dragView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

        if (dragView != null)
        {
            dragView.findViewById(R.id.cl_item_layout).setVisibility(View.INVISIBLE);
        }

        float widthScale = (float) spacingX / itemWidth + 1;
        float heightScale = (float) spacingY / itemHeight + 1;
        int count = absDelta;
        for (int i = 0; i < count; i++)
        {
            boolean switchItem = delta > 0;
            float xTranslate = 0;
            float yTranslate = 0;

            if (delta > 0)
            {
                int previousRow = dragPosition / columnCount;
                int currentRow = (dragPosition + i + 1) / columnCount;

                if (previousRow == currentRow)
                {
                    xTranslate = -widthScale;
                } else
                {
                    // When the cell to move is in the first column, it wraps to the last column of
                    // the row above.
                    if ((dragPosition + 1 + i) % 3 == 0)
                    {
                        xTranslate = widthScale * 2;
                        yTranslate = -heightScale;
                    } else
                    {
                        xTranslate = -widthScale;
                    }
                }
            } else
            {
                int previousRow = dragPosition / columnCount;
                int currentRow = (dragPosition - i - 1) / columnCount;

                if (previousRow == currentRow)
                {
                    xTranslate = widthScale;
                } else
                {
                    // Backwards, a cell in the last column of the earlier row wraps to the first
                    // column of the row below.
                    if ((dragPosition - i) % 3 == 0)
                    {
                        xTranslate = -widthScale * 2;
                        yTranslate = heightScale;
                    } else
                    {
                        xTranslate = widthScale;
                    }
                }
            }
            int index;
            if (switchItem)
            {
                index = dragPosition + i + 1;
            } else
            {
                index = dragPosition - i - 1;
            }
            final ViewGroup view = (ViewGroup) getChildAt(index - getFirstVisiblePosition());
            if (view != null)
            {

                final Animation animation = createShiftAnimation(xTranslate,
                        yTranslate);

                view.startAnimation(animation);
                if (index == dropPosition)
                {
                    // The animation's string form marks the target cell's animation. Only that one
                    // commits the reorder, so a multi-cell shift applies a single move.
                    lastAnimationId = animation.toString();
                }
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {

                        view.findViewById(R.id.cl_item_layout).setVisibility(View.INVISIBLE);
                        if (animation.toString().equalsIgnoreCase(lastAnimationId))
                        {
                            ComicDragAdapter adapter = (ComicDragAdapter) getAdapter();

                            // The data move is applied after the animations, and both positions
                            // then point at the new slot for the next shift.
                            adapter.moveItem(DragGridView.this, startPosition, dropPosition);
                            startPosition = dropPosition;
                            dragPosition = dropPosition;
                            animating = false;
                        }
                    }
                });
            }
        }
    }
}
