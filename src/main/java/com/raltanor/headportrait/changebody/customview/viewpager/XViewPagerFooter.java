/*
 * Footer that RefreshViewPager shows behind the pager when it is dragged left from the last page.
 * It inflates its content and looks up an image and a text view. Its onScroll listener maps each
 * pager offset to one of nine frames and puts received text into the text view.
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

/**
 * 每页都带设置图片的ViewPager的Footer布局类
 */
public class XViewPagerFooter extends XViewPagerBaseLayout {

    private RelativeLayout footerContent = null;

    private ImageView changeImage = null;

    private TextView changeText = null;

    /**
     * Index 0 and index 1 use the same drawable, so the first step of movement shows no change.
     */
    private Drawable[] animationFrames = new Drawable[]{
            getResources().getDrawable(R.drawable.changechannel_r_1),
            getResources().getDrawable(R.drawable.changechannel_r_1),
            getResources().getDrawable(R.drawable.changechannel_r_2),
            getResources().getDrawable(R.drawable.changechannel_r_3),
            getResources().getDrawable(R.drawable.changechannel_r_4),
            getResources().getDrawable(R.drawable.changechannel_r_5),
            getResources().getDrawable(R.drawable.changechannel_r_6),
            getResources().getDrawable(R.drawable.changechannel_r_7),
            getResources().getDrawable(R.drawable.changechannel_r_8)

    };
    public XViewPagerFooter(Context context) {
        super(context);
        initViews(context);
    }

    public XViewPagerFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        RelativeLayout.LayoutParams child_paras1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        //provide content view
        footerContent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.itemfoot, null);
        this.addView(footerContent, child_paras1);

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

    final void setChange_text(String text) {
        // Called through the listener by RefreshViewPager.setChangeText.
        this.changeText.setText(text);
    }

    /**
     * Footer offsets are negative, so their size is used. With halfWidth 540: 270 gives
     * int(1.5)+1-1 = 1, and 540 gives 3. Beyond the half, the scale is 4 instead of 3, so 600
     * gives 4 and the 1080 end of scrollToFooter gives 8, the last frame. An offset of 0 gives 0.
     */
    private void setAnimation(int left){
        int halfWidth = RefreshViewPager.halfScreenWidth;

        //计算图片索引,反向滑动
        int distance=Math.abs(left);
        int index=0;
        if(distance<=halfWidth){
            index=(int)(distance * 1f /halfWidth* 1f*3)+1;
        }else if(distance>halfWidth){
            index=(int)(distance * 1f/halfWidth* 1f * 4)+1;
        }

        index --;
        index = Math.max(index,0);
        //avoid image index out of bounds
        index = Math.min(animationFrames.length-1,index);
        this.changeImage.setImageDrawable(animationFrames[index]);
    }
}
