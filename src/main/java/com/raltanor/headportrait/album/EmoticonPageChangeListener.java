package com.raltanor.headportrait.album;

import androidx.viewpager.widget.ViewPager;

/**
 * A swipe to another emoticon page fills the new page and frees the one left.
 */
public class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {
    private final PortfolioActivity activity;

    public EmoticonPageChangeListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchEmoticonPage(PortfolioActivity.currentPageIndex, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
