package com.raltanor.headportrait.album;

import androidx.viewpager.widget.ViewPager;

/**
 * A swipe to another photo page fills the new page and frees the one left.
 */
public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    private final PortfolioActivity activity;

    public PhotoPageChangeListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchPhotoPage(PortfolioActivity.currentPageIndex, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
