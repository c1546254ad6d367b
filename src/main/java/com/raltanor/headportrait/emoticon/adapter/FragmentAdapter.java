/*
 * Supplies a view pager with its pages from a list of fragments passed in by the caller, looked up
 * by position, with the page count taken from that list's size. The list reference is stored
 * rather than copied, so later changes the caller makes to it change what the pager sees.
 */
package com.raltanor.headportrait.emoticon.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<SSEmoticonThemeBean> themes;
    private android.content.Context context;


    public FragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<SSEmoticonThemeBean> themes) {
        super(fm);
        new ArrayList<>();
        this.context = context;
        this.fragments = fragments;
        this.themes = themes;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for positions from zero to getCount() minus one, so this index stays
        // inside the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
