/*
 * Row of five star ImageViews added into an inflated layout for rating orders. Tapping star i
 * selects stars 0 to i, sets count to i + 1 and reports it to changeListener. setCuont sets the
 * same state from code without notifying the listener, and setMode turns tapping on or off. All
 * five stars start selected, with count 5.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * Use to order comment
 */

public class CustomRatingBar extends LinearLayout {

    private View rootView = null;
    private Context context = null;
    /**
     * Index in this list equals each star's view id.
     */
    private List<ImageView> starViews = new ArrayList<ImageView>();
    private LinearLayout container = null;
    /**
     * Number of selected stars; 5 after initStars.
     */
    private int count = 0;
    public enum CustomRatingBarMode {
        canclick,
        cantclick;
    }
    /**
     * Optional; told the new count after each tap.
     */
    private starCountChange changeListener = null;
    public interface starCountChange{
        public void onCountChanged(int count);
    }

    public void setChangeListener(starCountChange changeListener) {
        this.changeListener=changeListener;
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initStars();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initStars();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Applies to all stars created by initStars.
     */
    public void setMode(final CustomRatingBarMode mode){
        if(CustomRatingBarMode.canclick==mode){
            for(int i=0;i<starViews.size();i++){
                starViews.get(i).setClickable(true);
            }
        }else{
            for(int i=0;i<starViews.size();i++){
                starViews.get(i).setClickable(false);
            }
        }
    }

    /**
     * Logs the count before returning it.
     */
    public int getCount(){
        Print.e("tester", "tester", count+"");
        return count;
    }

    /**
     * Shows count stars selected and the rest unselected, as a tap on the count-th star does.
     */
    public void setCuont(int count) {
        this.count = count;
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setImageDrawable(context.getResources().getDrawable(i < count ? R.drawable.e_myorders_judge_star : R.drawable.e_myorders_judge));
        }
    }

    /**
     * count is incremented once per star, ending at 5 to match the five stars drawn selected.
     */
    private void initStars() {
        rootView = LayoutInflater.from(context).inflate(R.layout.show_ratingbar_layout, this);
        container = (LinearLayout) rootView.findViewById(R.id.parent_relativelayout);
        //创建5个星星ImageView
        for (int i = 0; i < 5; i++) {
            count = count + 1;
            final ImageView image = new ImageView(context);
            // The click handler derives count from this id, e.g. tapping the third star (id 2)
            // gives count 3.
            image.setId(i);
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.e_myorders_judge_star));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    count = id + 1;
                    if(changeListener!=null){
                        changeListener.onCountChanged(count);
                    }
                    //点中的星及其之前的星设为选中，其余设为未选中
                    for(int i=0;i<count;i++){
                        starViews.get(i).setImageDrawable(context.getResources().getDrawable(R.drawable.e_myorders_judge_star));
                    }
                    for(int i=count;i<starViews.size();i++){
                        starViews.get(i).setImageDrawable(context.getResources().getDrawable(R.drawable.e_myorders_judge));
                    }
                }
            });
            LinearLayout.LayoutParams star_params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each star gets a 6 dip right margin and 2 dip padding on every side.
            star_params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dimen_6_dip), 0);
            image.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip), context.getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip),
                    context.getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip), context.getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip));
            image.setLayoutParams(star_params);
            starViews.add(image);
            container.addView(image,star_params);
        }
    }
}
