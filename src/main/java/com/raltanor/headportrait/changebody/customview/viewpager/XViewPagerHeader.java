/*
 * Header that RefreshViewPager shows behind the pager when it is dragged right on the first page.
 * It is the mirror of the footer: it inflates its content, finds an image and a text view, and its
 * onScroll listener turns each positive offset into one of nine frames. Each offset is also
 * written to the log.
 */
package com.raltanor.headportrait.changebody.customview.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

/**
 * 每页都带设置图片的ViewPager的Header布局类
 */
public class XViewPagerHeader extends XViewPagerBaseLayout {

    private RelativeLayout headerContent = null;

    private ImageView changeImage = null;

    private TextView changeText = null;

    /**
     * The first two entries share one drawable, so indexes 0 and 1 look the same.
     */
    private Drawable[] animationFrames = new Drawable[]{
            getResources().getDrawable(R.drawable.changechannel_l_1),
            getResources().getDrawable(R.drawable.changechannel_l_1),
            getResources().getDrawable(R.drawable.changechannel_l_2),
            getResources().getDrawable(R.drawable.changechannel_l_3),
            getResources().getDrawable(R.drawable.changechannel_l_4),
            getResources().getDrawable(R.drawable.changechannel_l_5),
            getResources().getDrawable(R.drawable.changechannel_l_6),
            getResources().getDrawable(R.drawable.changechannel_l_7),
            getResources().getDrawable(R.drawable.changechannel_l_8)
    };

    public XViewPagerHeader(Context context) {
        super(context);
        initViews(context);
    }

    public XViewPagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        RelativeLayout.LayoutParams child_paras1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        //provide content view
        headerContent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.itemhead, null);
        this.addView(headerContent, child_paras1);

        //内容view找出来
        changeImage = (ImageView) findViewById(R.id.change_image);
        changeText = (TextView) findViewById(R.id.change_text);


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

    public void setChange_text(String text) {
        // Reached through the listener from RefreshViewPager.setChangeText.
        this.changeText.setText(text);
    }

    /**
     * Uses the signed offset, since header offsets are positive. With halfWidth 540: 270 gives
     * int(1.5)+1-1 = 1, 540 gives 3, and the 1080 end of scrollToHeader gives 8. A negative offset
     * such as -400 gives -2, which max raises to 0. The scale changes from 3 to 4 past the half,
     * so the frame jumps there.
     */
    public void setAnimation(int left){
        int halfWidth = RefreshViewPager.halfScreenWidth;

        int index=0;
        Print.e("chenxi", "chenxi", "setAnimation" + left);
        if(left<=halfWidth){
            index=(int)(left * 1f /halfWidth* 1f*3)+1;
        }else if(left>halfWidth){
            index=(int)(left * 1f /halfWidth* 1f*4)+1;
        }

        index --;
        index = Math.max(index,0);
        //avoid image index out of bounds
        index = Math.min(animationFrames.length-1,index);
        this.changeImage.setImageDrawable(animationFrames[index]);
    }
}
