/*
 * Supplies a fixed list of prebuilt views to a ViewPager, using each view itself as the page key,
 * and reports each page's attach and detach to an optional ScrollListener. The pager drives the
 * calls: instantiateItem adds a page, isViewFromObject matches it by identity, and destroyItem
 * removes it.
 */
package com.raltanor.headportrait.album;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.raltanor.utils.Print;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewPageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);

        if (scrollListener != null)
            scrollListener.onPageAdded(position);

        Print.i("ViewPageAdapter", "", "instantiateItem........" + position);
        return (pages.get(position));
    }

    @Override
    public void destroyItem(View container, int position, Object arg) {
        // The listener hears of the removal before the view is detached from the container.
        if (scrollListener != null)
            scrollListener.onPageRemoved(position);

        if (pages != null)
            ((ViewPager) container).removeView(pages.get(position));

        Print.i("ViewPageAdapter", "", "destroyItem........" + position);
    }

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onPageRemoved(int position);

        void onPageAdded(int position);
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }
}
