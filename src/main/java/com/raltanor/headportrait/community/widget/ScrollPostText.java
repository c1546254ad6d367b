/*
 * Shows message texts in one horizontal row and scrolls them like a ticker. initData turns beans
 * into strings, and a posted pass on the UI thread builds one TextView per string inside a single
 * RelativeLayout. A second post sums their measured widths into mMaxScrollWidth. A background
 * thread started by startScroll ticks every 50 ms and, unless ifScroll is true, sends CHANGE_X_UI
 * to mHandler. The handler then either scrolls by mScrollSpeed or rewinds to 0 once the end of the
 * content is in view. noAllowScroll and allowScroll pause and resume the ticks, and stopScroll
 * interrupts the thread.
 */
package com.raltanor.headportrait.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.im.request.bean.CommonMessageBean;
import com.raltanor.utils.Util;

import java.util.List;

/**
 * 小喇叭滚动效果的自定义控件
 */

public class ScrollPostText extends HorizontalScrollView {
    private boolean ifPressed = false; //标记是不是正在触摸
    private Context mContext;
    private String[] mTexts; //要滚动的文字
    private RelativeLayout mLayout; //所有的文字占的view
    private int mTextSize; //文字大小
    private int mTextColor; //文字颜色;
    /**
     * Pixels moved per tick. With the 2dp default and a 50 ms tick, that is about 40dp per second.
     */
    private int mScrollSpeed; //滚动速度;

    private final int CHANGE_X_UI = 1; //更新x消息
    /**
     * While this is 0, the handler holds still; it becomes positive only after the second post has
     * summed the new children.
     */
    private int mMaxScrollWidth; //滚动的最大长度

    /**
     * When true, ticks are not sent: noAllowScroll sets it and allowScroll clears it.
     */
    private boolean ifScroll = false;
    private TextView[] mTextViews; //所有的textView

    /**
     * Drives both the outer padding of the texts and the end-of-content test. It falls back to
     * 200dp when the view has no measured width yet at build time.
     */
    private int mLayoutWidth; //布局的宽度;

    private List<CommonMessageBean> mBeanList;
    private ScrollPostTextClickListener mClickListener;

    public interface ScrollPostTextClickListener {
        void onItemClick(CommonMessageBean commonMessageBean, int position, View view);
    }

    public ScrollPostText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollPostText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Defaults of 11dp text size, #5f646e colour and a 2dp scroll step apply when the XML
        // leaves an attribute out.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.ScrollPostText); //自定义属性
        mTextSize = a.getDimensionPixelSize(R.styleable.ScrollPostText_text_size, Util.dip2px(mContext, 11));
        mTextColor = a.getColor(R.styleable.ScrollPostText_text_color, Color.parseColor("#5f646e"));
        mScrollSpeed = a.getDimensionPixelSize(R.styleable.ScrollPostText_scroll_speed, Util.dip2px(mContext, 2));
        a.recycle();

        mLayout = new RelativeLayout(mContext);
        // All TextViews go into this one RelativeLayout, because a HorizontalScrollView hosts a
        // single direct child.
        addView(mLayout); //先将layout添加到scrollView
        setHorizontalScrollBarEnabled(false); //隐藏滚动条;
    }

    /**
     * 进行赋值操作并初始化view
     *
     * @param texts
     */
    public void initData(List<CommonMessageBean> texts, ScrollPostTextClickListener clickListener) {
        // The click handler reads mBeanList by the index of the string, so string i must
        // correspond to bean i.
        mTexts = CommonMessageBean.getMessage(mContext, texts);//data;
        mBeanList = texts;
        mClickListener = clickListener;
        initView(mTexts, mClickListener);
    }

    /**
     * 进行view的控件初始化
     */
    private void initView(String[] texts, ScrollPostTextClickListener clickListener) {
        // Runs later on the UI thread, after any pending layout, so getMeasuredWidth() below can
        // already hold the real width.
        post(new Runnable() {
            @Override
            public void run() {
                // Resetting mMaxScrollWidth to 0 makes the handler pause until the new widths are summed.
                // Cleared in the pass, not before posting it: refreshes in a row post a pass each, and
                // each pass drops the views of the one before.
                clearAllView();
                final int len = mTexts.length;
                // For an empty list the row stays cleared and mMaxScrollWidth stays 0, so the
                // handler never scrolls.
                if (mTexts == null || len <= 0)
                    return;

                mLayoutWidth = getMeasuredWidth(); //布局宽度
                if(mLayoutWidth == 0){//为了可以更新数据时正确滚动;
                    mLayoutWidth = Util.dip2px(mContext,200);
                }

                final TextView[] textViews = mTextViews = new TextView[len];

                for (int i = 0; i < len; i++) {
                    TextView t = new TextView(mContext);
                    t.setSingleLine();
                    // Ids start at 1 so that RIGHT_OF i names the previous view. For example, view
                    // 2 has id 3 and sits right of id 2, which is view 1.
                    t.setId(i + 1);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    t.setTextColor(mTextColor);
                    t.setText(mTexts[i]);
                    t.setGravity(Gravity.CENTER_VERTICAL);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    if (i != 0) {
                        params.addRule(RelativeLayout.RIGHT_OF, i);
                    }

                    // Padding of one full layout width on the outer ends makes the row start off
                    // the right edge and run fully off the left before rewinding. Inner gaps are a
                    // sixth of that width. With a width of 600, the first text gets 600 left and
                    // 100 right, middle texts get 100 and 100, and the last gets 100 left and 600
                    // right, leaving 200 px between neighbours.
                    if (len == 1) { //只显示一个
                        t.setPadding(mLayoutWidth, 0, mLayoutWidth, 0);
                    } else {
                        if (i == 0) {
                            //第一个控件特殊处理
                            t.setPadding(mLayoutWidth, 0, mLayoutWidth / 6, 0);
                        } else if (i == len - 1) {
                            //最后一个控件特殊处理
                            t.setPadding(mLayoutWidth / 6, 0, mLayoutWidth, 0);
                        } else
                            t.setPadding(mLayoutWidth / 6, 0, mLayoutWidth / 6, 0);
                    }
                    mTextViews[i] = t;

                    mLayout.addView(t, params);
                    final int position = i;
                    // mClickListener and mBeanList are read at click time, so the current values
                    // are used, not those at build time.
                    t.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mClickListener != null) {
                                mClickListener.onItemClick(mBeanList.get(position), position, view);
                            }
                        }
                    });
                }

                // A second post waits until the new children are measured. The sum includes their
                // paddings. It sums the views this pass built, as a later refresh's pass may have run
                // in between; the last pass's sum stands.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mMaxScrollWidth = 0;
                        for (int i = 0; i < len; i++) {
                            mMaxScrollWidth = mMaxScrollWidth + textViews[i].getMeasuredWidth();
                        }
                    }
                });
            }
        });

    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        // Rewinds first, then starts the thread only while it is NEW, so later calls only rewind.
        smoothScrollTo(0, 0);

        if (mThread.getState() == Thread.State.NEW) {
            mThread.start();
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        // The interrupt ends the tick loop through its InterruptedException catch. The thread then
        // stays TERMINATED, and startScroll only starts a NEW thread.
        if (mThread != null)
            mThread.interrupt();
    }

    /**
     * 允许滚动
     */
    public void allowScroll() {
        ifScroll = false;
    }

    /**
     * 不允许滚动
     */
    public void noAllowScroll() {
        ifScroll = true;
    }


    /**
     * 清除所有的view
     */
    private void clearAllView() {
        mLayout.removeAllViews();
        mMaxScrollWidth = 0;
    }

    /**
     * Created along with the view and started at most once by startScroll. It only sends messages;
     * the scrolling itself happens in mHandler.
     */
    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // While ifScroll is true, the loop keeps sleeping but sends nothing.
                    Thread.sleep(50);
                    if (!ifScroll) {
                        Message msg = new Message();
                        msg.what = CHANGE_X_UI;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ifPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                ifPressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * view, so handleMessage runs there and may change the scroll position.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_X_UI:

                    if (mTexts == null || mTexts.length == 0)
                        return;
                    //尚未测量出宽度时不滚动
                    if (mMaxScrollWidth <= 0 || mLayoutWidth <= 0) {
                        return;
                    }

                    // 到尾部的时候，进行回到起始进行滚动
                    if (mMaxScrollWidth <= getScrollX() + mLayoutWidth) {
                        smoothScrollTo(0, 0);
                    } else
                        smoothScrollBy(mScrollSpeed, 0);
                    break;
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps mLayoutWidth in step with the view's current width on each measure pass, for the
        // end test in the handler.
        mLayoutWidth = getWidth();
    }
}
