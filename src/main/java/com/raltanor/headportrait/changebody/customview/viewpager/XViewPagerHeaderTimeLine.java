/*
 * Header installed when setLoadingMode is called with timeline true. It shows a layout holding a
 * CountDownView, and instead of swapping frames it moves itself in step with the pager. The
 * one-argument constructor sets the reset scroll type, so a release past the threshold springs
 * back without any refresh, and it also sets the matrix display type. The two-argument constructor
 * keeps the base defaults, go and cover.
 */
package com.raltanor.headportrait.changebody.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.CountDownView;
import com.raltanor.utils.bases.ScreenConstants;

/**
 * 带倒计时的ViewPager的Header布局类
 */
public class XViewPagerHeaderTimeLine extends XViewPagerBaseLayout {

    private LinearLayout timeLineLayout;
    private ImageView placeholderImage = null;

    private TextView changeTextView = null;


    /**
     * Public so callers can reach the countdown; the callback registered in initViews has empty
     * handlers.
     */
    public CountDownView countDownView;

    public XViewPagerHeaderTimeLine(Context context) {
        super(context);

        setDisplayType(XViewPagerBaseLayout.displaytype.matrix);
        // RefreshViewPager only scrolls away and refreshes for "go", so this header always springs
        // back.
        setmScrollViewType(XViewPagerBaseLayout.scrolltype.reset);
        initViews(context);
    }

    public XViewPagerHeaderTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        RelativeLayout.LayoutParams child_paras1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        //provide content view
        timeLineLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.itemhead_timeline, null);
        placeholderImage = new ImageView(context);
        countDownView = (CountDownView) timeLineLayout.findViewById(R.id.count_down_custom_view);
        countDownView.setCallback(new CountDownView.CountCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onTick2(long l) {

            }
        },true);
        // Added after the countdown lookup, which searches the inflated layout directly rather
        // than this view.
        this.addView(timeLineLayout, child_paras1);

        changeTextView = (TextView) findViewById(R.id.change_text1);


        setOnScrollLintener(new onScroll() {
            @Override
            public void onScrollOffset(int left) {
                setAnimation(left);
            }
            @Override
            public void onTextChanged(String text) {
                setChange_text(text);
            }
        });

    }

    private void setAnimation(int left){
        // Lays this view out centred on half the pager offset, so it moves at half the pager's
        // speed. With width 1080, an offset of 0 spans -540 to 540, and an offset of 540 spans
        // -270 to 810. The height comes from ScreenConstants rather than from this view.
        layout(- getWidth()/2 + left/2,0,getWidth()/2 + left/2, ScreenConstants.getScreenHeight());
    }

    /**
     * Empty body, so text from RefreshViewPager.setChangeText is dropped for this header.
     */
    public void setChange_text(String text) {
    }
}
