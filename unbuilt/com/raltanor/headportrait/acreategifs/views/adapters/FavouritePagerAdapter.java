/*
 * Pages a fixed list of prebuilt KCollectListView pages in a ViewPager. It adds a page to the
 * container when the pager needs it and removes the page when the pager drops it.
 */
package com.raltanor.headportrait.acreategifs.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.raltanor.headportrait.acreategifs.views.KCollectListView;

import java.util.List;

public class FavouritePagerAdapter extends PagerAdapter {

    private List<KCollectListView> views;

    public FavouritePagerAdapter(List<KCollectListView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // The page view itself is returned as the key, which is why isViewFromObject compares by
        // identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
