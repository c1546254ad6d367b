/*
 * Supplies a pager with a fixed list of ready-made page views, and titles each page with the name
 * of the theme at the same index. Pages are added to the container when instantiated and removed
 * when destroyed. Each view serves as its own page key. The two lists are matched only by
 * position.
 */
package com.raltanor.headportrait.acreategifs.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

import java.util.ArrayList;
import java.util.List;

public class AllEmoPagerAdapter extends PagerAdapter {
    /**
     * 切换Emo page页面adapter
     */
    private List<View> pageViews;
    private List<SSEmoticonThemeBean> themes = new ArrayList<SSEmoticonThemeBean>();

    public AllEmoPagerAdapter(List<View> pageViews, List<SSEmoticonThemeBean> themes) {
        super();
        this.pageViews = pageViews;
        this.themes = themes;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        // Returning the view itself lets isViewFromObject match pages by identity.
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when the position is past the list's end, so a shortened list does not
        // throw.
        if (position < pageViews.size())
            container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Themes may be null or shorter than the pages; those pages get a null title.
        if (themes != null && themes.size() > position) {
            return themes.get(position).getName();
        }
        return null;
    }
}
