/*
 * Serves a fixed list of built views to a ViewPager; each page's object is the view itself, so
 * pages are added and removed by position and matched by identity.
 */
package com.raltanor.headportrait.daohang;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 控件分页的适配器
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<View> views = new ArrayList<View>();

	public MyPagerAdapter() {
	}

	public MyPagerAdapter(List<View> views) {
		// The list is stored, not copied, so later changes to it change getCount.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity match works because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));

		return views.get(position);
	}
}
