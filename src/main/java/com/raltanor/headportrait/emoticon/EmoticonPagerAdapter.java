package com.raltanor.headportrait.emoticon;

import android.view.View;

import com.raltanor.headportrait.album.AlbumPagerAdapter;

import java.util.List;

/**
 * The emoticon player's pages, one view of four cells each: the album's pager over a list of
 * page views, which lets them go on release().
 */
public class EmoticonPagerAdapter extends AlbumPagerAdapter
{
	public EmoticonPagerAdapter(List<View> pages)
	{
		super(pages);
	}
}
