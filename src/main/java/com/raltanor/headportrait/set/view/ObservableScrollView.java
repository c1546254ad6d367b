/*
 * A ScrollView that reports its scroll position to a ScrollViewListener both during touch events
 * and after the finger lifts, while a fling is still moving. On ACTION_UP it starts a Handler loop
 * that reads getScrollY every 5 ms and reposts itself while the position keeps changing. The touch
 * path and the loop share lastScrollY.
 */
package com.raltanor.headportrait.set.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.raltanor.headportrait.set.listener.ScrollViewListener;

/**
 * 自定义scrollview,可以监听滑动和监听停止
 */
public class ObservableScrollView extends ScrollView {

    // 定义监听器
    ScrollViewListener scrollViewListener = null;

    /**
     * 上一次scrollview的位置
     */
    int lastScrollY;

    /**
     * Each message reports the current position. Once two reads 5 ms apart match, no new message
     * is posted, so the last callback carries the resting position.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            // 判断viewGroup的位置有没有发生改变
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                // 发消息继续判断有木有发生改变
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (scrollViewListener != null) {
                // 滑动了
                scrollViewListener.onScroll(scrollY);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // 发一个空消息检查位置
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }

        // 滑动了
        if (scrollViewListener != null) {
            // Storing the position at each touch event lets the post-lift loop compare against
            // where the finger left the view.
            lastScrollY = getScrollY();
            scrollViewListener.onScroll(lastScrollY);
        }

        return super.onTouchEvent(ev);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
