/*
 * Base view for the pager's header and footer. RefreshViewPager reads its scroll type on release:
 * "go" lets a header released past the threshold scroll away and refresh, and "reset" makes it
 * spring back. It also holds a display type, and a public onScroll listener that RefreshViewPager
 * calls directly with drag offsets and text. Subclasses install that listener in their
 * constructors.
 */
package com.raltanor.headportrait.changebody.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可以自定义header和footer基类。
 */
public class XViewPagerBaseLayout extends RelativeLayout {

    /**
     * Defaults to go below, so the plain header refreshes when released far enough.
     */
    public static enum scrolltype {go, reset};

    public static enum displaytype{cover,matrix};

    private scrolltype scrollType = scrolltype.go;

    private displaytype displayType = displaytype.cover;

    /**
     * Null means offsets and text sent by RefreshViewPager are ignored.
     */
    public onScroll scrollListener = null;

    /**
     * 监听Layout的状态 & handling animation
     *
     */
    public abstract class onScroll {
        /**
         * 告诉当前的滚动距离。
         * @param left 负数为Footer,正数为Header
         */
        public abstract void onScrollOffset(int left);

        /**
         * 更改显示的文字，便于自己定义
         * @param text
         */
        public abstract void onTextChanged(String text);
    }

    public void setOnScrollLintener(onScroll listener) {
        this.scrollListener = listener;
    }

    public void setDisplayType(displaytype dtype) {
        this.displayType = dtype;
    }
    public displaytype getDisplayType() {
        return this.displayType;
    }
    public scrolltype getmScrollViewType() {
        return scrollType;
    }

    public void setmScrollViewType(scrolltype scrollType) {
        this.scrollType = scrollType;
    }
    public XViewPagerBaseLayout(Context context) {
        super(context);

    }

    public XViewPagerBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public XViewPagerBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }




}
