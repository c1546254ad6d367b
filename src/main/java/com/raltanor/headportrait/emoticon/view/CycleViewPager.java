/*
 * Shows a horizontal pager of layouts inflated from a list of Info resource ids and advances it on
 * a timer. populate builds the page views, installs the inner adapter and starts the timer through
 * setWheel. When cycling with two or more items, the views are padded with a copy of the last page
 * at the front and the first page at the end. scrollTask and the Handler share currentPosition,
 * dragging and lastTouchTime with the page-change callbacks. The callbacks record user activity
 * and map padded edge pages back to real ones, and the timer skips a turn when the last touch is
 * recent.
 */
package com.raltanor.headportrait.emoticon.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Message codes told apart in handleMessage: the first advances a page, and the second only
     * re-arms the timer.
     */
    private int scrollMessage = 100;
    private int resetMessage = 101;
    /**
     * Page views in pager order. populate inflates them once, and the adapter adds and removes
     * these same objects.
     */
    private List<View> views = new ArrayList<>();
    private ViewPagerAdapter adapter;
    private boolean dragging = false;

    private ViewPager viewPager;
    private boolean cycle = true;
    private boolean wheel = true;
    private int delay = 4000;
    private int currentPosition = 0;
    private Context context;
    private Handler handler;
    RelativeLayout wheelLayout;
    private long lastTouchTime = 0;
    private List<Info> infos;
    private ImageCycleViewListener listener;

    public CycleViewPager(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.viewpager, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == scrollMessage && views.size() > 0) {
                    if(!dragging) {
                        // Moves to the next page and wraps to 0 after the last. While the user
                        // drags, the move is skipped but the timer is still re-armed.
                        // lastTouchTime is set after each turn, so the next check in scrollTask
                        // passes only once about a full delay has gone by. Re-arming also clears
                        // any duplicate pending posts of scrollTask.
                        int pos = (currentPosition + 1) % views.size();
                        viewPager.setCurrentItem(pos, true);
                    }
                    lastTouchTime = System.currentTimeMillis();
                    handler.removeCallbacks(scrollTask);
                    handler.postDelayed(scrollTask, delay);
                } else if(msg.what == resetMessage && views.size() > 0) {
                    // Recent user activity: waits a full delay again without moving.
                    handler.removeCallbacks(scrollTask);
                    handler.postDelayed(scrollTask, delay);
                }
            }
        };
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Landing on a padding page points currentPosition at its real twin. With 3 items the
        // views are [c, a, b, c, a], so page 0 maps to 3 and page 4 maps to 1. The jump itself
        // happens in onPageScrollStateChanged once scrolling stops.
        int maxPosition = views.size() - 1;
        currentPosition = arg0;
        if(cycle) {
            if(arg0 == 0) {
                if(views.size() > 1) {
                    currentPosition = maxPosition - 1;
                }
            } else if(arg0 == maxPosition) {
                currentPosition = 1;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 1 is dragging. State 0 is idle: the pager jumps without animation to
        // currentPosition, which swaps a padding page for its twin, and the moment counts as user
        // activity. State 2 (settling) only clears dragging.
        if(arg0 ==1){//viewPager在滚动
            dragging = true;
            return;
        }else if(arg0 == 0){
            lastTouchTime = System.currentTimeMillis();
            viewPager.setCurrentItem(currentPosition, false);
        }
        dragging = false;
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View v = views.get(position);
            if(listener != null){
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A padded list is longer than infos, so pager index p maps to info p-1:
                        // page 2 of [c, a, b, c, a] reports info 1 (b). The click uses
                        // currentPosition at click time, not the position the page was created
                        // for.
                        if (views.size() > infos.size())
                            listener.onImageClick(infos.get(currentPosition - 1), currentPosition - 1);
                        else
                            listener.onImageClick(infos.get(currentPosition), currentPosition);
                    }
                });
            }
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page whenever the adapter reports
         * a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setData(List<Info> infos){
        populate(infos, 0);
    }

    public void populate(List<Info> infos,int defalt){
        // Null or empty input hides the whole view and returns before the old pages are cleared.
        if(infos == null || infos.size() == 0){
            setVisibility(View.GONE);
            return;
        }
        views.clear();
        this.infos = infos;
        if(cycle && infos.size() > 1){
            // 将最后一个ImageView添加进来
            View view = LayoutInflater.from(context).inflate(infos.get(this.infos.size() - 1).getResId(), this, false);
            views.add(view);
            for (int i = 0; i < this.infos.size(); i++) {
                view = LayoutInflater.from(context).inflate(this.infos.get(i).getResId(), this, false);
                views.add(view);
            }
            // 将第一个ImageView添加进来
            view = LayoutInflater.from(context).inflate(this.infos.get(0).getResId(), this, false);
            views.add(view);
            currentPosition = 1;
        }else{
            for (int i = 0; i < this.infos.size(); i++) {
                View view = LayoutInflater.from(context).inflate(this.infos.get(i).getResId(), this, false);
                views.add(view);
            }
            currentPosition = 0;
        }
        if (views == null || views.size() == 0){
            setVisibility(View.GONE);
            return;
        }

        // Keeps the first page whose layout contains a wheel_layout view, or null if none does.
        for (int i = 0 ; i < views.size(); i++){
            wheelLayout = (RelativeLayout) views.get(i).findViewById(R.id.wheel_layout);
            if (wheelLayout != null){
                break;
            }
        }
        adapter = new ViewPagerAdapter();
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // An index outside the page list falls back to 0. When cycling it is shifted by one past
        // the leading padding page, so 0 selects the first real item.
        if (defalt < 0 || defalt >= views.size())
            defalt = 0;
        if (cycle)
            defalt = defalt + 1 ;
        viewPager.setCurrentItem(defalt);
        setWheel(true);
    }

    public void setDelay(int delay){
        this.delay = delay;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        cycle = true;
        if(wheel) {
            // Posts scrollTask without cancelling an earlier post. Duplicates are cleared the next
            // time handleMessage re-arms the timer.
            handler.postDelayed(scrollTask, delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer runs only while the view is attached. Detaching cancels the pending task and
        // both message kinds, and attaching re-arms it when wheel is on and pages exist.
        if (wheel && views.size() > 0) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        handler.removeMessages(scrollMessage);
        handler.removeMessages(resetMessage);
        super.onDetachedFromWindow();
    }

    final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if(context != null && wheel) {
                long now = System.currentTimeMillis();
                // With the default 4000 ms delay, a turn happens only if the last touch or turn
                // was more than 3500 ms ago. The 500 ms slack lets a run posted right after a turn
                // still qualify.
                if(now - lastTouchTime > delay - 500) {
                    handler.sendEmptyMessage(scrollMessage);
                } else {
                    handler.sendEmptyMessage(resetMessage);
                }
            }
        }
    };

    public void setmImageCycleViewListener(ImageCycleViewListener listener){
        this.listener = listener;
    }

    public interface ImageCycleViewListener{
        void onImageClick(Info info ,int position);
    }
    /**
     * Holds only the layout resource id that populate inflates for one page.
     */
    public static class Info{
        private int resId;
        public Info(int resId){
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }
}
