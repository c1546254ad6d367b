/*
 * Serves a ViewPager2 from a caller-supplied list of ContentFragment instances, one page per
 * fragment.
 */
package com.raltanor.headportrait.emoticon.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.raltanor.headportrait.emoticon.activity.mainact_fragments.ContentFragment;

import java.util.List;

public class ContentPagerAdapter extends FragmentStateAdapter {

    private List<ContentFragment> fragments;

    public ContentPagerAdapter(@NonNull FragmentActivity fa, List<ContentFragment> fragments) {
        super(fa);
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int index) {
        // Returns the existing instance at index instead of building a new fragment, so page count
        // and order follow the list.
        return fragments.get(index);
    }
}
