package com.raltanor.headportrait.album;

import com.raltanor.headportrait.album.temp.CustomSeekBar;
import com.raltanor.headportrait.album.temp.PopMenu;
import com.raltanor.headportrait.album.temp.CustomViewPager;

/**
 * The page bar: a slide to page n (counted from 1) turns the shown pager to it; the popup shows
 * the page the pager is on until the slide moves.
 */
public class SeekBarUpListener implements CustomSeekBar.OnUpListener {
    private final PortfolioActivity activity;

    public SeekBarUpListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int currentPage) {
        CustomViewPager pager = activity.photoViewPager != null ? activity.photoViewPager : activity.emoticonViewPager;
        if (pager != null) {
            pager.setCurrentItem(currentPage - 1);
        }
    }

    @Override
    public void onUpWithMenu(PopMenu popMenu) {
        popMenu.showPageNum(PortfolioActivity.currentPageIndex + 1);
    }
}
