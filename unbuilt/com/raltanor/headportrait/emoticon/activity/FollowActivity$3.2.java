package com.raltanor.headportrait.emoticon.activity;

import com.google.android.material.tabs.TabLayout;

class FollowActivity$3 implements TabLayout.OnTabSelectedListener {

    // Returns the activity's pager adapter only while the guard value is positive.
    public static FollowActivity.FollowPagerAdapter adapterFor(Object activity) {
        return BranchFlags.current()
                > 0
                ? FollowActivity.getFollowPagerAdapter((FollowActivity) activity)
                : null;
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
