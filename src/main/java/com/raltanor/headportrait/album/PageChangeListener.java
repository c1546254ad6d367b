package com.raltanor.headportrait.album;

import androidx.viewpager.widget.ViewPager;

/**
 * Turning the older album's page: the dots follow, the new page loads its pictures and the others
 * let theirs go.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AlbumActivity activity;

    public PageChangeListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectPage(activity.currentPage, position);
        activity.currentPage = position;
        activity.suspendOtherPages(position);
    }
}
