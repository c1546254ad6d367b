/*
 * Feeds a ViewPager a fixed list of prebuilt page views, using each view as its own page key and
 * taking tab titles from the theme list at the same index.
 */
package com.raltanor.keyboard.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

import java.util.List;

public class AllEmoPagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    private List<SSEmoticonThemeBean> themeBeans;

    public AllEmoPagerAdapter(List<View> pageViews, List<SSEmoticonThemeBean> themeBeans) {
        this.pageViews = pageViews;
        this.themeBeans = themeBeans;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // With three pages and two themes, page 2 gets a null title.
        if (themeBeans != null && themeBeans.size() > position) {
            return themeBeans.get(position).getName();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal if the page list has shrunk below this position.
        if (position < pageViews.size()) {
            container.removeView(pageViews.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
