/*
 * Serves a fixed list of fragments to the ViewPager, using the list index as the page position and
 * the list size as the page count.
 */
package com.raltanor.headportrait.album.theme;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 新版相册 view pager adapter
 */
public class AlbumViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public AlbumViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every page count as changed whenever the adapter is
		// notified.
		return POSITION_NONE;
	}
}
