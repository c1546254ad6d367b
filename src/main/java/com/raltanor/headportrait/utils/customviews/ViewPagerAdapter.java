package com.raltanor.headportrait.utils.customviews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        // The list is stored as given, so later changes show up through getCount and getItem.
        this.fragments = list;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so every fragment is rebuilt on notifyDataSetChanged.
        return -2;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
