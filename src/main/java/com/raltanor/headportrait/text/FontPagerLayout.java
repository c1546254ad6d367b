/*
 * Shows fonts in a ViewPager with a row of page dots beneath it, keeping the marked dot in step
 * with the visible page. setPagerListener creates the adapter and the page listener, so it has to
 * run before setFontBeans, which hands the list to that adapter. setFontBeans then rebuilds the
 * dots, moves to the page that holds the selected font and refreshes the pager. Swipes update
 * currentPage through onPageSelected.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.text.adapter.FontPagerListener;
import com.raltanor.headportrait.text.adapter.FontViewPagerAdapter;
import com.raltanor.headportrait.text.bean.FontBean;

import java.util.ArrayList;
import java.util.List;

public class FontPagerLayout extends RelativeLayout {

    /**
     * Index of the page shown, shared by the dot row, the pager and findCurrentPage; it starts at
     * 0.
     */
    private int currentPage;
    private Context context;
    private List<FontBean> fontBeans;
    private FontPagerListener pagerListener;
    /**
     * Container for the page dots built by createIcons.
     */
    private LinearLayout redContainer;
    private CustomViewPager viewPager;
    private FontViewPagerAdapter pagerAdapter;
    /**
     * Dots in page order, so index i belongs to page i.
     */
    private List<ColorFillIconView> fillIconViews;

    public FontPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontPagerLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.create_text_font_layout, null, false);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        fillIconViews = new ArrayList<>();
        redContainer = (LinearLayout) view.findViewById(R.id.red_con);
        viewPager = (CustomViewPager) view.findViewById(R.id.font_view_pager);

        this.context = context;
    }

    public void setFontBeans(List<FontBean> beans) {
        this.fontBeans = beans;
        pagerAdapter.setFontList(this.fontBeans);
        // One dot per pager page, so 17 fonts give 3 dots and 16 give 2.
        int pageCount = pagerAdapter.getCount();

        // The dots are drawn against the old currentPage here; refreshSelection below re-marks
        // them once findCurrentPage has moved it.
        createIcons(context, fillIconViews, redContainer, pageCount, currentPage);
        findCurrentPage();
        refreshSelection();
        pagerAdapter.notifyDataSetChanged();
        // Jumping after notifyDataSetChanged lets the pager know the new page count before it
        // moves to currentPage.
        viewPager.setCurrentItem(currentPage);
    }

    public void setPagerListener(FontPagerListener listener) {
        this.pagerListener = listener;
        // Each call builds and installs a new adapter bound to this listener.
        pagerAdapter = new FontViewPagerAdapter(CreateActivity.instance,listener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);

        // Removing earlier page listeners keeps repeated calls from stacking duplicate handlers.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep currentPage current, so a later setFontBeans stays on this page when
                // no font reports selected.
                currentPage = position;
                refreshSelection();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Marks only the dot at currentPage; if currentPage is past the last dot, none is marked.
     */
    private void refreshSelection() {
        for (int i = 0; i < fillIconViews.size(); i++) {
            ColorFillIconView fillIconView = fillIconViews.get(i);
            if (i != currentPage) {
                fillIconView.setSelect(false);
            } else {
                fillIconView.setSelect(true);
            }
        }
    }

    /**
     * If several fonts report selected, the last one wins. If none does, currentPage keeps its
     * value. For example, index 7 maps to page 0 and index 8 to page 1.
     */
    private void findCurrentPage() {
        for (int i = 0; i < this.fontBeans.size(); i++) {
            if (pagerListener.isFontSelected(this.fontBeans.get(i))) {
                currentPage = i / 8;
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch: clears both the list and the container, then adds
     * pageCount dots, marking the one at currentPage. With pageCount 0 the row ends empty.
     */
    protected static void createIcons(Context context, List<ColorFillIconView> fillIconViews, LinearLayout view, int pageCount, int currentPage) {
        fillIconViews.clear();
        view.removeAllViews();

        ColorFillIconView iconView;
        int dp5 = context.getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
        LinearLayout.LayoutParams lp;

        for (int i = 0; i < pageCount; i++) {
            iconView = new ColorFillIconView(context);

            // Unselected and selected fill colors for each dot.
            iconView.color = Color.parseColor("#f3f3f3");
            iconView.selectedColor = Color.parseColor("#d1d1d1");
            if (i != currentPage) {
                iconView.setSelect(false);
            } else {
                iconView.setSelect(true);
            }

            lp = new LinearLayout.LayoutParams(dp5, dp5);
            // Half the dot size goes on each side, so with a 10 px dimension adjacent dots sit 10
            // px apart.
            lp.leftMargin = dp5 / 2;
            lp.rightMargin = dp5 / 2;
            view.addView(iconView, lp);

            fillIconViews.add(iconView);
        }

    }

}
