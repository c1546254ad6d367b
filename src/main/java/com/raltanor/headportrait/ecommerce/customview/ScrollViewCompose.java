/*
 * A two-layer container: a top layer the height of the usable screen and a bottom scroll view
 * below it, with a tips text between them whose height tracks the drag distance. Dragging up on
 * the top layer lowers topContainer's top margin; once the margin passes -refreshThreshold, the
 * Scroller scrolls scrollLayout up by one screen height to show the bottom layer. In the bottom
 * layer, pulling down while the scroll view is at its top grows the tips height; past the
 * threshold, scrollLayout is animated back. computeScroll applies each Scroller frame according to
 * scrollMode. preViewStatusOnTop changes as soon as a switch starts, while viewStatusOnTop changes
 * only in a task posted 400 ms later, when the animation has run.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.utils.bases.ScreenConstants;

/**
 * 一个可上下翻滚，拖出展示的控件
 */
public class ScrollViewCompose extends RelativeLayout {
    private Context context;
    private Scroller scroller;

    private ScrollMode scrollMode;
    /**
     * 拖动触发上下层切换的阈值
     */
    private static int refreshThreshold;

    /**
     * lastRawY == 0 works as a "no previous sample" marker: the move handlers store the first raw
     * Y after a reset and skip that event, so no jump is applied.
     */
    private float lastX, lastY, lastRawY = -1;

    /**
     * 累积 X 移动方向上的位移值
     */
    private float accumulatedX;

    /**
     * 累积 Y 移动方向上的位移值
     */
    private float accumulatedY;


    /**
     * Its height is the visible gap while pulling; the threshold checks read it back as the pull
     * distance.
     */
    private TextView tipsTextView = null;
    private View rootView = null;
    /**
     * The top margin of this container is the drag offset of the top layer, negative when dragged
     * up.
     */
    private RelativeLayout topContainer = null;
    /**
     * Scrolled only by computeScroll, in the detailview and bottomScrollTop modes.
     */
    private LinearLayout scrollLayout = null;
    private CustomScrollViewOnScroll bottomScrollView = null;
    private LinearLayout bottomLayout = null;

    /**
     * Usable height worked out in initView, which both constructors call.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 当前是不是整个页面是在上面的顶端位置（图片展示区域），这个区域是ScrollViewCompose的最上层
     */
    private boolean viewStatusOnTop = true;


    /**
     * Becomes false only after the 400 ms task that finishes opening the detail layer, and true
     * again after the return animation.
     */
    public boolean getViewStatusOnTop() {
        return viewStatusOnTop;
    }

    /**
     * 上一個状态是不是整个页面是在上面的顶端位置
     */
    private boolean preViewStatusOnTop = true;

    /**
     * Changes as soon as a switch starts, so during the 400 ms animation it differs from
     * viewStatusOnTop and both touch paths hold back.
     */
    public boolean getPreViewStatusOnTop() {
        return preViewStatusOnTop;
    }

    private int screenHeight = 0;

    /**
     * Value returned by the bottom touch listener when a move is not handled further; true
     * consumes the event so the ScrollView does not scroll.
     */
    private boolean pulling = false;

    /**
     * Selects how computeScroll applies the Scroller's current Y: as a scroll of scrollLayout, as
     * the top margin, or as the tips height.
     */
    private enum ScrollMode {picview, detailview, bottomview, bottomScrollTop}

    public ScrollViewCompose(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ScrollViewCompose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化滚动容器
     */
    private void initView() {
        scrollMode = ScrollMode.picview;
        scroller = new Scroller(context, new DecelerateInterpolator());
        rootView = LayoutInflater.from(this.context).inflate(R.layout.scrollview_compose, this, true);
        tipsTextView = (TextView) rootView.findViewById(R.id.relativelayout_compose_top_tips);
        scrollLayout = (LinearLayout) rootView.findViewById(R.id.scroll_view);
        topContainer = (RelativeLayout) rootView.findViewById(R.id.relativelayout_compose_top);
        bottomScrollView = (CustomScrollViewOnScroll) rootView.findViewById(R.id.scrollview_compose_bottom);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.scrollview_compose_bottom_layout);

        // Screen height minus the status bar, and minus the smart bar where there is one; it sizes
        // the top layer and is the scroll distance of every switch.
        screenHeight = ScreenConstants.getScreenHeight();
        screenHeight -= ScreenConstants.getStatusBarHeight(this.getContext());
        if (ScreenConstants.hasSmartBar()) {
            screenHeight -= ScreenConstants.getSmartBarHeight(context);
        }
        // For example, a usable height of 1920 px gives 1920 / 6 / 4 = 80 px. The field is static,
        // so each new instance replaces the value for all instances.
        refreshThreshold = screenHeight / 6 / 4;
        //设置本控件的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        layoutParams.height = this.screenHeight;
        topContainer.setLayoutParams(layoutParams);

        //下面ScrollView的响应事件
        //处理底部点击的事件
        OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView scrollView = (ScrollView) v;
                // While the top layer is shown, or a return to it has started, the ScrollView
                // keeps its normal scrolling and the pull state is reset.
                if (viewStatusOnTop || preViewStatusOnTop) {
                    lastRawY = 0;
                    return false;    // 在最上面的时候，不处理底部的触摸事件
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (lastRawY == 0) {
                            lastRawY = event.getRawY();
                            break;
                        }

                        float offsetY = event.getRawY() - lastRawY;
                        // The pull starts on a downward move while the ScrollView is at scroll 0,
                        // or while its top lies below screenHeight. Dividing by 1.8 adds
                        // resistance: a 90 px finger move grows the tips by 50 px.
                        if ((offsetY > 0 && scrollView.getScrollY() == 0)
                                || (scrollView.getTop() > screenHeight)) {
                            //竖向滑动，向下翻(offsetY>0)||是现在第一个UI的最顶端，则进行收起操作)
                            setBottomTipsHeight((int) (offsetY / 1.8F));
                            //设置了这个值，拉动才会生效，否则不会生效
                            pulling = true;

                            lastRawY = event.getRawY();
                            // If releaseBottomTips has started the return to the top, false lets
                            // the ScrollView have the event. Otherwise true consumes it, so the
                            // content does not scroll while it is being pulled.
                            return !releaseBottomTips();
                        } else {
                            pulling = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        lastRawY = 0;
                        // On release, either return to the top layer or shrink the tips back.
                        settleBottomTips();
                        break;
                }
                return pulling;
            }
        };
        bottomScrollView.setOnTouchListener(touchListener);
    }


    /**
     * 设置添加到Top层的View
     */
    public void setAdapterTopView(View child) {
        int width = ScreenConstants.getScreenWidth();
        // After addView the child carries RelativeLayout params from topContainer, which is what
        // the cast below relies on.
        topContainer.addView(child);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child
                .getLayoutParams();
        layoutParams.height = this.screenHeight;
        layoutParams.width = width;
        child.setLayoutParams(layoutParams);
    }

    /**
     * 设置Button下面的内容
     */
    public void setAdatperBottomView(View child) {
        // Children are appended below one another in the order of the calls.
        bottomLayout.addView(child);
    }


    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // Looks up the platform dimension by name.
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event passes through here, so lastRawY holds the latest raw Y before onTouchEvent
        // reads it.
        lastRawY = ev.getRawY();
        // Only the top layer decides on interception; otherwise the default ViewGroup behaviour
        // applies.
        if (viewStatusOnTop) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    accumulatedY = 0;
                    accumulatedX = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getX();
                    float curY = ev.getY();
                    accumulatedX += Math.abs(curX - lastX);
                    accumulatedY += Math.abs(curY - lastY);
                    lastX = curX;
                    lastY = curY;
                    // 如果偏差横向大一点
                    if (accumulatedX > accumulatedY) {
                        return false;
                    }
                    // 防止添加 header 出现第一次 onTouch 事件的移动误差
                    if (accumulatedX == accumulatedY && accumulatedY == 0) {
                        break;
                    }
                    // Intercepts once vertical movement leads horizontal by at least 10 px: for
                    // example, accumulated Y of 25 and X of 12 give 13 and intercept.
                    return accumulatedY - accumulatedX >= 10;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 设置滚动时的状态所做的事情，来自实现Scroller时调用该方法
     */
    @Override
    public void computeScroll() {
        // True while an animation started by startScroll is still running.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == ScrollMode.detailview) {
                // The Scroller runs from 0 to -screenHeight, so scrollLayout scrolls from 0 up to
                // screenHeight and the bottom layer comes into view.
                scrollLayout.scrollTo(0, -scroller.getCurrY());
            } else if (scrollMode == ScrollMode.picview) {
                setTopViewOffset(scroller.getCurrY());
            } else if (scrollMode == ScrollMode.bottomview) {
                setBottomTipsExactHeight(scroller.getCurrY());
            } else if (scrollMode == ScrollMode.bottomScrollTop) {
                // The Scroller runs from 0 to screenHeight, so the scroll goes from screenHeight
                // back to 0 and the top layer returns.
                scrollLayout.scrollTo(0, -scroller.getCurrY() + screenHeight);
            }
            // Requests another frame so computeScroll runs again until the animation ends.
            postInvalidate();
            if (scrollChangeListener != null) {
                // The listener gets the raw Scroller Y, whose meaning depends on scrollMode.
                scrollChangeListener.onTopOffsetChanged(scroller.getCurrY());
            }
        }
        super.computeScroll();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles the drag only while both flags say the top layer is shown. This is also why the
        // first switch ends the drag here.
        if (!viewStatusOnTop || !preViewStatusOnTop) {
            lastRawY = 0;
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (lastRawY == 0) {
                    lastRawY = event.getRawY();
                    break;
                }
                float curX = event.getX();
                float curY = event.getY();
                accumulatedX += Math.abs(curX - lastX);
                accumulatedY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // Uses the same 10 px lead as the intercept. An upward finger move gives a
                // negative delta, so the top margin goes down.
                if (accumulatedY - accumulatedX >= 10) {
                    setTopTipsHeight((event.getRawY() - lastRawY) / 1.8F);
                    lastRawY = event.getRawY();
                    if (scrollChangeListener != null) {
                        scrollChangeListener.onPullMove();
                    }
                    // Called on every qualifying move, so the detail layer opens as soon as the
                    // margin passes the threshold, without waiting for release.
                    if (viewStatusOnTop && preViewStatusOnTop)//上一个状态是第一个UI
                        openDetailView();
                } else {
                    lastRawY = event.getRawY();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (viewStatusOnTop && preViewStatusOnTop)
                    settleTopView();
                lastRawY = 0;
                break;
        }
        // Consumes every event while on top, so the following moves of the gesture come here.
        if (viewStatusOnTop && preViewStatusOnTop) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 动画过渡层的边界
     */
    private void settleTopView() {
        // At release, a margin past -refreshThreshold opens the detail layer; a smaller one
        // springs back to 0. For example, with a threshold of 80 px, a margin of -50 animates back
        // from -50 to 0 in picview mode.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        int curY = layoutParams.topMargin;
        if (curY == 0) {
            return;
        }
        if (curY < -refreshThreshold) {
            scrollMode = ScrollMode.detailview;
            scroller.startScroll(0, 0, 0, -this.screenHeight, 400);
            // The bottom ScrollView is made one screen tall, so it fills the view once scrolled
            // in.
            layoutParams = (LinearLayout.LayoutParams) bottomScrollView.getLayoutParams();
            layoutParams.height = Math.abs(this.screenHeight);
            bottomScrollView.setLayoutParams(layoutParams);
            preViewStatusOnTop = false;
            // The delay matches the 400 ms animation. The top container is then reset to margin 0,
            // and only after that is viewStatusOnTop cleared, which lets the bottom touch listener
            // start handling events.
            bottomScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                    layoutParams.height = ScrollViewCompose.this.screenHeight;
                    layoutParams.topMargin = 0;
                    topContainer.setLayoutParams(layoutParams);
                    setTextViewTipsHeight(0);
                    viewStatusOnTop = false;
                }

            }, 400);
            if (scrollChangeListener != null) {
                scrollChangeListener.onDetailViewOpened();
            }
        } else {
            scrollMode = ScrollMode.picview;
            scroller.startScroll(0, curY, 0, -curY, 400);
        }

        invalidate();
    }

    /**
     * 仅仅专门用于打开产品详情页
     */
    public void openDetailView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        int curY = layoutParams.topMargin;
        if (curY == 0) {
            return;
        }
        if (curY < -refreshThreshold) {
            scrollMode = ScrollMode.detailview;
            scroller.startScroll(0, 0, 0, -this.screenHeight, 400);
            layoutParams = (LinearLayout.LayoutParams) bottomScrollView.getLayoutParams();
            layoutParams.height = Math.abs(this.screenHeight);
            bottomScrollView.setLayoutParams(layoutParams);
            preViewStatusOnTop = false;
            bottomScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                    layoutParams.height = ScrollViewCompose.this.screenHeight;
                    layoutParams.topMargin = 0;
                    topContainer.setLayoutParams(layoutParams);
                    setTextViewTipsHeight(0);
                    viewStatusOnTop = false;
                }
            }, 400);
            if (scrollChangeListener != null) {
                scrollChangeListener.onDetailViewOpened();
            }
            //触发了Scroller的effect
            invalidate();
        }
    }

    /**
     * 获得底部的ScrollView
     */
    public CustomScrollViewOnScroll getScrollView() {
        return bottomScrollView;
    }

    /**
     * 从底部详情滚回顶部展示层
     */
    public void getTopView() {
        // Does nothing if the top layer is already shown or a return has already started.
        if (preViewStatusOnTop) {
            return;
        }
        int screenHeight = this.screenHeight;
        scrollMode = ScrollMode.bottomScrollTop;
        scroller.startScroll(0, 0, 0, screenHeight, 400);
        // Set at once so onTouchEvent and the bottom listener stop handling pulls during the
        // animation.
        preViewStatusOnTop = true;
        bottomScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                layoutParams.height = ScrollViewCompose.this.screenHeight;
                layoutParams.topMargin = 0;
                topContainer.setLayoutParams(layoutParams);
                setTextViewTipsHeight(0);
                viewStatusOnTop = true;
            }
        }, 400);

        if (scrollChangeListener != null) {
            scrollChangeListener.onTopViewRestored();
        }
        invalidate();
    }

    /**
     * 松手后根据提示层高度决定回到顶部展示层或收回提示层
     */
    private void settleBottomTips() {
        // At release, a tips height past refreshThreshold returns to the top layer; a smaller
        // positive one shrinks back to 0 in bottomview mode; zero or less is clamped to 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipsTextView.getLayoutParams();
        int curY = layoutParams.height;

        if (curY <= 0) {//顶部高度为负数，不需要处理了，返回不能再拖了
            layoutParams.height = 0;
            tipsTextView.setLayoutParams(layoutParams);
            return;
        }
        if (curY > refreshThreshold) {
            int screenHeight = this.screenHeight - 0;
            scrollMode = ScrollMode.bottomScrollTop;
            scroller.startScroll(0, 0, 0, screenHeight, 400);
            preViewStatusOnTop = true;
            bottomScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                    layoutParams.height = ScrollViewCompose.this.screenHeight;
                    layoutParams.topMargin = 0;
                    topContainer.setLayoutParams(layoutParams);
                    setTextViewTipsHeight(0);
                    viewStatusOnTop = true;
                }
            }, 400);
            if (scrollChangeListener != null) {
                scrollChangeListener.onTopViewRestored();
            }
        } else {
            scrollMode = ScrollMode.bottomview;
            scroller.startScroll(0, curY, 0, -curY, 400);
        }
        invalidate();
    }

    /**
     * Called during the pull. It returns true only when the tips height exceeds refreshThreshold
     * and the return to the top has started. Otherwise it returns false and changes nothing.
     */
    public boolean releaseBottomTips() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipsTextView.getLayoutParams();
        int curY = layoutParams.height;
        if (curY == 0) {
            return false;
        }
        if (curY > refreshThreshold) {
            int screenHeight = this.screenHeight - 0;
            scrollMode = ScrollMode.bottomScrollTop;
            scroller.startScroll(0, 0, 0, screenHeight, 400);
            preViewStatusOnTop = true;
            bottomScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
                    layoutParams.height = ScrollViewCompose.this.screenHeight;
                    layoutParams.topMargin = 0;
                    topContainer.setLayoutParams(layoutParams);
                    setTextViewTipsHeight(0);
                    viewStatusOnTop = true;
                    // Resets the bottom content to its start, so opening the detail layer again
                    // shows its top.
                    bottomScrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 400);
            if (scrollChangeListener != null) {
                scrollChangeListener.onTopViewRestored();
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 按增量移动顶部容器，并同步提示文字的高度
     */
    public void setTopTipsHeight(float addHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        // The delta is cut to an int, so fractional moves are dropped: a move of -0.8 px changes
        // nothing.
        layoutParams.topMargin += (int) addHeight;
        topContainer.setLayoutParams(layoutParams);
        setTextViewTipsHeight(layoutParams.topMargin);
        if (scrollChangeListener != null) {
            scrollChangeListener.onTopOffsetChanged(layoutParams.topMargin);
        }
    }

    /**
     * 设置文字提示层的高度，主要用于随 view 层的上移而改变的效果
     *
     * @param height
     */
    public void setTextViewTipsHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipsTextView.getLayoutParams();
        // The absolute value turns a negative margin into a positive gap of the same size.
        layoutParams.height = Math.abs(height);
        tipsTextView.setLayoutParams(layoutParams);
    }

    /**
     * 设置滑动置顶部的偏移量，主要用于有向上的过渡效果
     */
    public void setTopViewOffset(float curY) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        // Absolute position used by computeScroll in picview mode, unlike the incremental
        // setTopTipsHeight.
        layoutParams.topMargin = (int) curY;
        topContainer.setLayoutParams(layoutParams);
        setTextViewTipsHeight(layoutParams.topMargin);
    }

    /**
     * 设置文字的提示高度，主要是下拉返回顶部时候的偏移量变化
     *
     * @param addHeight
     */
    public void setBottomTipsHeight(int addHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipsTextView.getLayoutParams();
        int height = layoutParams.height + addHeight;
        // A result below 0 leaves the height unchanged, but the listener still gets the computed
        // value: a height of 10 with -25 stays 10, and the listener gets -15.
        if (height >= 0) {
            layoutParams.height = height;
            tipsTextView.setLayoutParams(layoutParams);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onTopOffsetChanged(height);
        }
    }

    /**
     * 设置文字提示层的高度，专门用于Scroll类计算偏移坐标的函数，使用绝对高度
     *
     * @param height 绝对高度的偏移坐标
     */
    public void setBottomTipsExactHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipsTextView.getLayoutParams();
        // Set as given, with no clamp, since the Scroller values used here run from a positive
        // height down to 0.
        layoutParams.height = height;
        tipsTextView.setLayoutParams(layoutParams);
    }

    /**
     * onTopOffsetChanged receives the top margin, the tips height or the raw Scroller Y, depending
     * on which method calls it.
     */
    public interface ScrollChangeListener {
        void onTopViewRestored();

        void onDetailViewOpened();

        void onTopOffsetChanged(int y);

        void onPullMove();
    }

    /**
     * Holds one listener; a later call replaces it, and null stops all callbacks.
     */
    public ScrollChangeListener scrollChangeListener;

    public void setOnScrollListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }


}
