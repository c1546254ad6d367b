/*
 * Wraps a ViewPager in a RelativeLayout so that dragging right on the first page, or left on the
 * last page, slides the pager aside and reveals a header or footer view behind it. The pager's
 * touch listener sends move deltas to moveHeader or moveFooter. These lay the pager out at a new
 * left offset, capped at half the screen width, and pass that offset to the header's or footer's
 * onScroll listener for its animation. On release, onTouch either scrolls the pager fully off
 * screen and fires the listener after a delay, or springs it back. The Scroller then drives
 * computeScroll frame by frame. scrollDirection (0 header, 1 footer) is shared by all of these
 * steps. The static halfScreenWidth and triggerDistance are also read by the header and footer
 * classes.
 */
package com.raltanor.headportrait.changebody.customview.viewpager;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.raltanor.headportrait.R;

/**
 * 带刷新的ViewPager
 */
public class RefreshViewPager extends RelativeLayout implements View.OnTouchListener{

    /** 半个屏幕的宽度 */
    public static int halfScreenWidth;
    /** 触发刷新动作的距离 */
    public static int triggerDistance;
    /**
     * Receives the refresh callbacks. While it is null, a release past the threshold still
     * animates the pager but fires nothing.
     */
    private IXViewPagerListener xListener;

    /**
     * Animates the pager's left offset after release; computeScroll reads its current x each
     * frame.
     */
    private Scroller scroller;
    //需要滚动的方向 ，0 向右（Header），1 向左（Footer）
    private int scrollDirection;

    /**
     * Raw x of the previous touch event. -1 means no gesture is in progress; up and cancel reset
     * it to -1.
     */
    private float lastTouchX = -1;

    /**
     * Public and replaced by setLayouts. onTouch reads its scroll type on every release.
     */
    public XViewPagerBaseLayout headerLayout = null;
    private XViewPagerBaseLayout footerLayout = null;
    private Context context = null;
    private ViewPager viewPager = null;
    private ViewPager.OnPageChangeListener pageChangeListener = null;
    private View rootView = null;
    /**
     * The footer drag only engages when the current item equals pageCount - 1. With the default of
     * 0 that never matches, so footer loading needs setViewPageSize.
     */
    private int pageCount = 0;
    private boolean enableRightLoading = false;
    private boolean enableLeftLoading = false;
    /**
     * True when the last onPageScrolled reported a pixel offset of 0, meaning the pager rests
     * exactly on a page. Edge drags require this.
     */
    private boolean atPageEdge = true;
    /**
     * Holds the timeline flag from the last setLoadingMode call and starts out true. While it is
     * true, setLoadingMode(false) rebuilds the layouts and triggerHeaderRefresh does nothing.
     */
    private boolean headerMode = true;

    /**
     * Each flag blocks the other edge's drag in onTouch, so one gesture cannot move from header to
     * footer.
     */
    private boolean draggingHeader = false;
    private boolean draggingFooter = false;

    /**
     * Width of each edge shadow in pixels.
     */
    public static int edgeWidth = 25;

    /**
     * Created in setViewPagerInfo. Each drag frame lays them out flush against the pager's moving
     * edge.
     */
    private ImageView leftShadow;
    private ImageView rightShadow;

    public RefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RefreshViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Sends the text to both header and footer, and only when both exist. A header whose
     * setChange_text is empty ignores it.
     */
    public void setChangeText(String text) {
        if (headerLayout != null && footerLayout != null) {
            if (headerLayout.scrollListener != null) {
                headerLayout.scrollListener.onTextChanged(text);
            }
            if (footerLayout.scrollListener != null) {
                footerLayout.scrollListener.onTextChanged(text);
            }
        }
    }

    /**
     * Turns on the header drag and installs the plain header through setLoadingMode(enabled,
     * false). That call already sets headerMode to false, which lets triggerHeaderRefresh fire.
     */
    public void setEnableLeftLoading(boolean enabled) {
        this.enableLeftLoading = enabled;
        setLoadingMode(enabled, false);
        headerMode = false;
    }

    /**
     * Rebuilds the header and footer only when timeline differs from headerMode. Starting with
     * headerMode true, (x, false) installs the plain header and headerMode becomes false; a later
     * (x, true) installs the timeline header, and repeating it rebuilds nothing. setLayouts
     * removes every child, so the pager comes back only if one was set before.
     */
    public void setLoadingMode(boolean left, boolean timeline) {
        this.enableLeftLoading = left;
        if (timeline && timeline != headerMode) {
            XViewPagerHeaderTimeLine xViewPagerHeaderTimeLine = new XViewPagerHeaderTimeLine(this.context);
            XViewPagerFooter xViewPagerFooter = new XViewPagerFooter(this.context);
            setLayouts(viewPager, xViewPagerHeaderTimeLine, xViewPagerFooter);
        } else if (timeline != headerMode) {
            XViewPagerHeader xViewPagerHeader = new XViewPagerHeader(this.context);
            XViewPagerFooter xViewPagerFooter = new XViewPagerFooter(this.context);
            setLayouts(viewPager, xViewPagerHeader, xViewPagerFooter);

        }
        headerMode = timeline;
    }

    /**
     * The footer drag also needs pageCount from setViewPageSize.
     */
    public void setEnableRightLoading(boolean enabled) {

        this.enableRightLoading = enabled;
    }
    /**
     * Also hides both shadows, in case a previous drag left them visible.
     */
    public void setViewPageSize(int size){
        this.pageCount=size;
        if (leftShadow != null && rightShadow != null) {
            leftShadow.setVisibility(INVISIBLE);
            rightShadow.setVisibility(INVISIBLE);
        }

    }

    /**
     * Clears every child first. It then adds the header aligned left and the footer aligned right,
     * both hidden, and re-adds the pager and shadows through setViewPagerInfo, so the pager draws
     * on top of them. A null header or footer leaves the field as it was, but that view stays
     * detached.
     */
    public void setLayouts(ViewPager vp, XViewPagerBaseLayout header, XViewPagerBaseLayout footer) {
        this.removeAllViews();

        if (header != null) {
            removeView(headerLayout);
            headerLayout = header;
            RelativeLayout.LayoutParams child_paras = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            child_paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.addView(headerLayout, child_paras);
            headerLayout.setVisibility(View.INVISIBLE);
        }
        if (footer != null) {
            removeView(footerLayout);
            footerLayout = footer;
            RelativeLayout.LayoutParams child_paras = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            child_paras.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.addView(footerLayout, child_paras);
            footerLayout.setVisibility(View.INVISIBLE);
        }
        setViewPagerInfo(vp);
    }

    /**
     * A null pager returns with nothing changed. Otherwise it detaches its page listener from the
     * previous pager, takes over the new pager's touch events and adds it with two fresh shadows.
     */
    public void setViewPagerInfo(ViewPager vp) {
        if (vp == null) {
            return;
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = vp;
        viewPager.setOnTouchListener(this);
        // Added after the header and footer so it covers them until a drag moves it.
        RelativeLayout.LayoutParams child_paras = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(viewPager, child_paras);

        leftShadow = new ImageView(context);
        leftShadow.setBackgroundResource(R.drawable.gradientborder_left);
        // Only the width is fixed here; the shadows' position comes from layout() calls during
        // drags and scrolls.
        LayoutParams shadowParams = new LayoutParams(edgeWidth, LayoutParams.MATCH_PARENT);
        addView(leftShadow, shadowParams);

        rightShadow = new ImageView(context);
        rightShadow.setBackgroundResource(R.drawable.gradientborder_right);
        shadowParams = new LayoutParams(edgeWidth, LayoutParams.MATCH_PARENT);
        addView(rightShadow, shadowParams);

        leftShadow.setVisibility(INVISIBLE);
        rightShadow.setVisibility(INVISIBLE);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg2 is the offset in pixels, and 0 means no page transition is in progress.
                atPageEdge = (arg2 == 0);
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Returns true for events that drive an edge drag, so the pager does not page. It returns
     * false to let the pager handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (viewPager == null) {
            return false;
        }
        // If no down event set it, start from this event so the first move delta is 0 rather than
        // measured from -1.
        if (lastTouchX == -1)
            lastTouchX = event.getRawX();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getRawX();
                // Returning true means the pager's own onTouchEvent does not see the down event.
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                draggingHeader = false;
                draggingFooter = false;
                lastTouchX = -1;
                // Example with a 1080 px screen, where triggerDistance is 432: left 500 with a
                // "go" header scrolls to the header and refreshes; left -450 scrolls to the
                // footer; left 300 on item 0 springs back. The timeline header has the "reset"
                // type, so it springs back even past 432. The footer branch checks no type.
                if (viewPager.getLeft() >= triggerDistance && headerLayout.getmScrollViewType().equals(XViewPagerBaseLayout.scrolltype.go)) {
                    scrollToHeader();
                    triggerHeaderRefresh();
                } else if (viewPager.getLeft() <= -triggerDistance) {
                    scrollToFooter();
                    triggerFooterRefresh();
                } else if (viewPager.getCurrentItem() == 0 && scrollDirection == 0) {
                    resetToHeader();
                } else if (scrollDirection == 1) {
                    resetToFooter();
                }
                // Returning false lets the pager also handle the release and settle its paging.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved right since the last event.
                float xmove = event.getRawX() - lastTouchX;
                lastTouchX = event.getRawX();
                // The header drag starts on the first page when the finger moves right, and
                // continues while the pager is still shifted right, even if the finger turns back.
                if (atPageEdge && viewPager.getCurrentItem() == 0
                        && (viewPager.getLeft() > 0 || xmove > 0) && !draggingFooter && enableLeftLoading) {
                    draggingHeader = true;
                    moveHeader(xmove / 1f);
                    return true;
                }
                // Mirror of the header check for the last page: the pager shifted left, or the
                // finger moving left.
                if (atPageEdge && pageCount - 1 == viewPager.getCurrentItem()
                        && (viewPager.getLeft() < 0 || xmove < 0) && !draggingHeader && enableRightLoading) {
                    draggingFooter = true;
                    moveFooter(xmove / 1f);
                    return true;
                }
                // No edge drag is active, so the pager pages normally. A drag flag that is still
                // set falls through to this layout's own onTouchEvent.
                if (!draggingHeader && !draggingFooter) {
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * trigger events
     */

    private void triggerHeaderRefresh() {
        if(headerMode){
            return;
        }
        if (xListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerLayout.setVisibility(INVISIBLE);
                    xListener.onHeaderRefresh();
                }
            }, 400);
        }
    }

    /**
     * Unlike the header, this has no mode check.
     */
    private void triggerFooterRefresh() {
        if (xListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    footerLayout.setVisibility(INVISIBLE);

                    xListener.onFooterRefresh();
                }
            }, 400);

        }
    }

    /**
     * Scrolls the pager's left edge from its current offset to the full screen width, moving it
     * off to the right. Example: left 500 on a 1080 px screen gives startScroll(500, 0, 580, 0,
     * 400). An offset of 0 returns early, without changing visibility.
     */
    private void scrollToHeader() {
        int distance = viewPager.getLeft();
        if (distance == 0) {
            return;
        }

        if (headerLayout != null)
            headerLayout.setVisibility(VISIBLE);
        if (footerLayout != null)
            footerLayout.setVisibility(INVISIBLE);

        int scroll_dest = getScreenWidth();
        scrollDirection = 0;
        scroller.startScroll(distance, 0, scroll_dest - distance, 0, 400);
        invalidate();
    }

    /**
     * Mirror of scrollToHeader toward -screenWidth. Left -450 on 1080 px gives a dx of -630.
     */
    private void scrollToFooter() {
        int distance = viewPager.getLeft();
        if (distance == 0) {
            return;
        }
        if (headerLayout != null)
            headerLayout.setVisibility(INVISIBLE);
        if (footerLayout != null)
            footerLayout.setVisibility(VISIBLE);

        int scroll_dest = -getScreenWidth();
        scrollDirection = 1;
        scroller.startScroll(distance, 0, scroll_dest - distance, 0, 400);
        invalidate();
    }

    /**
     * Inflates the base layout into this view and sets the shared statics from the display width.
     * For 1080 px, halfScreenWidth is 540 and triggerDistance is 432. Every instance rewrites
     * these statics. The default header and footer start hidden.
     */
    public void initView() {
        scroller = new Scroller(context, new DecelerateInterpolator());
        rootView = LayoutInflater.from(context).inflate(R.layout.refresh_viewpager_layout, this);
        halfScreenWidth = getScreenWidth() / 2;
        triggerDistance = getScreenWidth() * 2 / 5;


        headerLayout = new XViewPagerHeader(context);
        footerLayout = new XViewPagerFooter(context);
        RelativeLayout.LayoutParams child_paras1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        child_paras1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
       this.addView(headerLayout, child_paras1);

        RelativeLayout.LayoutParams child_paras2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        child_paras2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
       this.addView(footerLayout, child_paras2);
        headerLayout.setVisibility(INVISIBLE);
        footerLayout.setVisibility(INVISIBLE);


    }

    public void setXListViewListener(IXViewPagerListener xListener) {
        this.xListener = xListener;
    }


    /**
     * Scrolls the offset back to 0 and keeps direction 0, so computeScroll moves the left shadow
     * and reports to the header.
     */
    private void resetToHeader() {
        int distance = viewPager.getLeft();
        if (distance == 0) {
            return;
        }

        scrollDirection = 0;
        scroller.startScroll(distance, 0, -distance, 0, 400);
        invalidate();
    }

    /**
     * Same spring back to 0, with direction 1 so the footer receives the offsets.
     */
    private void resetToFooter() {
        int distance = viewPager.getLeft();
        if (distance == 0) {
            return;
        }

        scrollDirection = 1;
        scroller.startScroll(distance, 0, -distance, 0, 400);
        invalidate();
    }

    /**
     * While the scroller runs, each frame lays out the pager at the current x using the display
     * width and height. It moves the matching shadow onto the pager's edge, reports the offset,
     * and posts another invalidate so the next frame follows.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollDirection == 0) {
                viewPager.layout((scroller.getCurrX()), 0, (scroller.getCurrX()) + getScreenWidth(), getScreenHeight());

                updateHeaderShadow(scroller.getCurrX());
                leftShadow.layout(scroller.getCurrX() - edgeWidth, 0, scroller.getCurrX(), getScreenHeight());
            } else if (scrollDirection == 1) {
                viewPager.layout((scroller.getCurrX()), 0, (scroller.getCurrX()) + getScreenWidth(), getScreenHeight());
                updateFooterShadow(scroller.getCurrX());
                rightShadow.layout(scroller.getCurrX() + getScreenWidth(), 0, scroller.getCurrX() + getScreenWidth() + edgeWidth, getScreenHeight());
            }
            dispatchScrollOffset(scroller.getCurrX());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Read from display metrics on every call, so the pager is laid out at full display width
     * whatever this view's own size.
     */
    private int getScreenWidth() {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private int getScreenHeight() {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Adds the delta to the pager's current left and caps it at halfScreenWidth. Example: left 520
     * plus 40 gives 560, capped to 540. There is no lower bound, so the offset can pass below 0.
     */
    private void moveHeader(float xmove) {
        if (headerLayout != null && headerLayout.getVisibility() == INVISIBLE) {
            headerLayout.setVisibility(VISIBLE);
        }
        if (footerLayout != null && footerLayout.getVisibility() == VISIBLE) {
            footerLayout.setVisibility(INVISIBLE);
        }
        scrollDirection = 0;
        // The cast drops the fractional part of each delta, and lastTouchX has already moved on,
        // so that part is lost.
        int destination = (int) xmove + viewPager.getLeft();

        if (destination >= halfScreenWidth) {
            destination = halfScreenWidth;
        }

        dispatchScrollOffset(destination);
        viewPager.layout(destination, 0, destination + getScreenWidth(), getScreenHeight());
        updateHeaderShadow(destination);
        leftShadow.layout(destination - edgeWidth, 0, destination, getScreenHeight());
    }

    /**
     * Mirror of moveHeader, floored at -halfScreenWidth. Example: -520 plus -40 gives -560, set to
     * -540.
     */
    private void moveFooter(float xmove) {
        if (footerLayout != null && footerLayout.getVisibility() == INVISIBLE) {
            footerLayout.setVisibility(VISIBLE);
        }
        if (headerLayout != null && headerLayout.getVisibility() == VISIBLE) {
            headerLayout.setVisibility(INVISIBLE);
        }
        scrollDirection = 1;
        int destination = viewPager.getLeft() + (int) xmove;
        if (destination <= -halfScreenWidth) {
            destination = -halfScreenWidth;
        }

        dispatchScrollOffset(destination);
        viewPager.layout(destination, 0, destination + getScreenWidth(), getScreenHeight());
        updateFooterShadow(destination);
        // The right shadow sits just past the pager's right edge, which is screenWidth +
        // destination.
        rightShadow.layout(getScreenWidth() + destination, 0, getScreenWidth() + destination + edgeWidth, getScreenHeight());
    }

    /**
     * The header gets the offsets while scrollDirection is 0 (positive during its drag), and the
     * footer gets them while it is 1 (negative).
     */
    private void dispatchScrollOffset(int destination) {
        if (scrollDirection == 0) {
            if (headerLayout.scrollListener != null) {
                headerLayout.scrollListener.onScrollOffset(destination);
            }
        } else if (scrollDirection == 1) {
            if (footerLayout.scrollListener != null) {
                footerLayout.scrollListener.onScrollOffset(destination);
            }
        }
    }

    /**
     * Changes visibility only when it needs to change: shown while the pager sits right of 0,
     * hidden at 0 or below.
     */
    private void updateHeaderShadow(int destination) {
        if (leftShadow.getVisibility() != VISIBLE && destination > 0) {
            leftShadow.setVisibility(VISIBLE);
        } else if (leftShadow.getVisibility() == VISIBLE && destination <= 0) {
            leftShadow.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shown while the pager sits left of 0.
     */
    private void updateFooterShadow(int destination) {
        if (rightShadow.getVisibility() != VISIBLE && destination < 0) {
            rightShadow.setVisibility(VISIBLE);
        } else if (rightShadow.getVisibility() == VISIBLE && destination >= 0) {
            rightShadow.setVisibility(INVISIBLE);
        }
    }

    /**
     * Both callbacks run through postDelayed 400 ms after release, on the thread that handles this
     * view's messages.
     */
    public static abstract class IXViewPagerListener {

        /**
         * 当用户滑到第一页后向右滑时
         */
        public abstract void onHeaderRefresh();

        /**
         * 当用户滑到最后一页后向左滑时
         */
        public abstract void onFooterRefresh();

    }


}
