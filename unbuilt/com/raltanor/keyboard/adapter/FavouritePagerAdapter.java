/*
 * Pager adapter whose pages are prebuilt KCollectListView instances. instantiateItem adds the page
 * to the container and returns the view itself as the key, which isViewFromObject checks by
 * identity. destroyItem removes it again, so each page view is reused rather than rebuilt.
 */
package com.raltanor.keyboard.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.raltanor.keyboard.view.collect.KCollectListView;

import java.util.List;

/**
 * 收藏夹的Pager适配器
 */

public class FavouritePagerAdapter extends PagerAdapter {

    private List<KCollectListView> pages;

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
