/*
 * Draws a horizontal page slider above an inflated row of texts and turns a drag along it into a
 * page number from 1 to pageNum. Each touch goes first to onTouchEvent, which updates the drag
 * state, and then to the GestureDetector. There, onDown starts a drag only while the texts are
 * visible: it hides them and shows the PopMenu. During a drag each move stores the finger x and
 * invalidates. onDraw then clamps the thumb, derives currentPage, and either hands the popup to
 * the listener or writes the page into it. On release the texts come back and the popup hides; if
 * the finger moved, onPageChanged reports the page.
 */
package com.raltanor.headportrait.album.temp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.BitmapUtils;

public class CustomSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {
    private NinePatchDrawable bkgDrawable;//背景
    private Bitmap thumbBitmap;//滑动块
    private Paint paint;//画笔
    private Matrix matrix = new Matrix();
    private int pageNum;//页数、
    private int currentPage;//当前页
    private float trackWidth;//滚动条宽度
    private float trackTop;//滚动条坐标
    private float bkgWidth;//背景宽度
    private float bkgHeight;//背景高度
    private float thumbSize;//滑动块大小
    private float thumbOffsetY;//滑动块Y轴偏移量
    private float thumbPaddingX;//滑动块左右边距
    private float bkgOffsetY;//背景Y轴偏移量
    private Boolean dragging = false;//滚动条是否被按住
    private GestureDetector gestureDetector;//触摸监听类
    private TextView indexText = null;//左面文字
    private TextView sizeText = null;//右面文字
    private TextView courseText = null;//中间文字
    private float thumbX = 0;//滑动块坐标
    private OnUpListener onUpListener;//事件监听器
    private boolean hasOnUpListener = false;//是否设置了事件监听器
    private boolean textVisible = false;//文字是否可见

    private float lastTouchX = 0;//上一次touch的位置
    private float touchX;//按住时的位置

    private final int screenWidth;//屏幕宽度
    private final int screenHeight;//屏幕高度
    private final View contentView;//总view
    private PopMenu popMenu;//弹出菜单
    /**
     * Stays true while a drag has not moved more than 2 px; a true value on release means no page
     * change is reported.
     */
    public boolean scrolled = true;//未发生滑动

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.custom_album_seekbar, this);
        // The popup is 20% of screen width by 12.5% of screen height, e.g. 216 x 240 px on a 1080
        // x 1920 screen.
        popMenu = new PopMenu(context, (int) (screenWidth * 0.2), (int) (screenHeight * 0.125));
        init();
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), this);
        // LinearLayout skips onDraw by default; clearing this flag lets the track and thumb be
        // drawn.
        setWillNotDraw(false);
        //初始化view
        thumbOffsetY = (float) ((screenHeight * 0.06 - screenHeight * 0.04) / 2);
        // These offsets centre a 0.04-high band and the 0.008-high track inside a 0.06-high strip,
        // giving 0.01 and 0.026 of screen height, e.g. 19.2 and 49.92 px on a 1920 px screen.
        bkgOffsetY = (float) ((screenHeight * 0.06 - screenHeight * 0.008) / 2);
        trackWidth = (int) (screenWidth * 0.6);
        trackTop = (int) (screenHeight * 0.06);
        thumbSize = (float) (screenWidth * 0.07);
        thumbPaddingX = (float) (screenWidth * 0.04);
        bkgHeight = (float) (screenHeight * 0.008);
        bkgWidth = (float) (screenWidth * 0.6);
        bkgDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.bkg_slip_album);
        // The bounds start at the origin; onDraw shifts the track down by bkgOffsetY with the
        // matrix, not through these bounds.
        Rect rect = new Rect(0, 0, (int) bkgWidth, (int) bkgHeight);
        bkgDrawable.setBounds(rect);

        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_slip_album);
        // The thumb is scaled to a square of 7% of screen width, e.g. 75 px on a 1080 px screen;
        // its width drives the clamping and the page math in onDraw.
        thumbBitmap = BitmapUtils.resizeBitmap(thumbBitmap, (int) thumbSize, (int) thumbSize);
        indexText = (TextView) contentView.findViewById(R.id.iv_course_index);
        sizeText = (TextView) contentView.findViewById(R.id.iv_course_size);
        courseText = (TextView) contentView.findViewById(R.id.iv_course);
        // The texts start hidden, so onDown ignores presses until they are shown.
        setVisibility(false);
        paint = new Paint();
    }

    /**
     * Shows or hides all three texts together; textVisible mirrors that state and gates the start
     * of a drag in onDown.
     */
    public void setVisibility(boolean visibility) {
        if (visibility) {
            indexText.setVisibility(VISIBLE);
            sizeText.setVisibility(VISIBLE);
            courseText.setVisibility(VISIBLE);
            textVisible = true;
        } else if (!visibility) {
            textVisible = false;
            indexText.setVisibility(GONE);
            sizeText.setVisibility(GONE);
            courseText.setVisibility(GONE);
        }
    }

    public void setColor(int style) {
        // Only styles 1 and 2 change the colour; any other value keeps the current colours.
        if (style == 1) {
            indexText.setTextColor(getResources().getColor(R.color.course_man));
            sizeText.setTextColor(getResources().getColor(R.color.course_man));
            courseText.setTextColor(getResources().getColor(R.color.course_man));
        } else if (style == 2) {
            indexText.setTextColor(getResources().getColor(R.color.course_emoticon));
            sizeText.setTextColor(getResources().getColor(R.color.course_emoticon));
            courseText.setTextColor(getResources().getColor(R.color.course_emoticon));
        }
    }

    public void setTextCourseIndex(String courseIndex) {
        // A "0" value hides all three texts, not just this one, and leaves the old index text in
        // place.
        if (courseIndex.equals("0")) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        indexText.setText(courseIndex);
    }

    public void setTextCourseSize(String courseSize) {
        if (courseSize.equals("0")) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        sizeText.setText(courseSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track and thumb are drawn only during a drag.
        if (dragging) {
            // The thumb is centred on the finger, then clamped so it stays inside the track width.
            thumbX = touchX - thumbBitmap.getWidth() / 2;
            //滑动块隐藏区域
            if (thumbX < 0) {
                thumbX = 0;
            } else if (thumbX > trackWidth - thumbBitmap.getWidth()) {
                thumbX = trackWidth - thumbBitmap.getWidth();
            }
            // Maps the thumb's left edge across the free travel to a page. Example: track 648 and
            // thumb 75 leave travel 573; touchX 324 gives thumbX 286.5, half the travel, so with
            // pageNum 10 the page is 5 + 1 = 6. At the far right the result is 11, which the next
            // check clamps to 10.
            currentPage = (int) (thumbX / (trackWidth - thumbBitmap.getWidth()) * pageNum) + 1;
            //总页数区域
            if (currentPage > pageNum) {
                currentPage = pageNum;
            }
            // The matrix only shifts the track down; save and restore keep that shift off the
            // thumb drawn afterwards.
            matrix.reset();
            matrix.postTranslate(0, bkgOffsetY);
            // Until the finger moves, the listener receives the popup on every redraw; after a
            // move the popup shows the live page number.
            if (scrolled) {
                onUpListener.onUpWithMenu(popMenu);
            } else {
                popMenu.showPageNum(currentPage);
            }
            canvas.save();
            canvas.concat(matrix);
            bkgDrawable.draw(canvas);
            canvas.restore();
            canvas.drawBitmap(thumbBitmap, thumbX, thumbOffsetY, paint);
        }
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move and up are handled only during a drag started in onDown; any event outside a drag
        // resets scrolled.
        if (dragging) {
            switch (event.getAction()) {
                // lastTouchX is 0 before the first move of a drag, so that move only records a
                // position; a later step of more than 2 px marks the drag as moved.
                case MotionEvent.ACTION_MOVE:
                    //判断滑动事件是否发生
                    if (lastTouchX != 0 && Math.abs(event.getX() - lastTouchX) > 2) {
                        scrolled = false;
                    }
                    // invalidate only schedules a redraw, so onDraw sees the touchX stored just
                    // below.
                    invalidate();
                    touchX = event.getX();
                    lastTouchX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // Both branches end the drag the same way; only a drag that moved reports
                    // currentPage, and only if a listener was set.
                    if (scrolled) {
                        scrolled = true;
                        setVisibility(true);
                        popMenu.hide();
                        lastTouchX = 0;
                        dragging = false;
                        break;
                    } else {
                        scrolled = true;
                        setVisibility(true);
                        popMenu.hide();
                        dragging = false;
                        lastTouchX = 0;
                        if (hasOnUpListener) {
                            onUpListener.onPageChanged(currentPage);
                        }
                    }
                    break;
            }
        } else {
            scrolled = true;
        }
        // Every event also reaches the GestureDetector, which calls onDown on a press; its return
        // value becomes this view's.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // touchX seeds the first thumb position before the first move arrives.
        if (!dragging && textVisible) {
            setVisibility(false);
            popMenu.show(contentView);
            touchX = e.getX();
            dragging = true;
            scrolled = true;
            invalidate();
        }
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Neither direction branch does anything, so a fling changes nothing.
        if (e2.getX() - e1.getX() > 10) {   //左往右滑动
        } else if (e2.getX() - e1.getX() < -10) {   //右往左滑动
        } else {
        }
        return false;
    }

    /**
     * Interface 滑动监听
     *
     * @param l
     */

    public void setOnUpListener(OnUpListener l) {
        // The release path checks this flag, not the field, before calling onPageChanged.
        this.onUpListener = l;
        hasOnUpListener = true;
    }

    /**
     * onPageChanged fires on release after a drag that moved; onUpWithMenu fires on each redraw of
     * a drag that has not moved yet.
     */
    public interface OnUpListener {
        void onPageChanged(int currentPage);

        void onUpWithMenu(PopMenu popMenu);
    }

}
