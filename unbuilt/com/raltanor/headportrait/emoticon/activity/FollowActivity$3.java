package com.raltanor.headportrait.emoticon.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

class FollowActivity$3 implements TabLayout.OnTabSelectedListener
{
    // Hands back the tab's custom view only while the switch state is positive.
    public static View tabView(Object o)
    {
        // A positive state with an argument that is not a TabLayout.Tab throws ClassCastException.
        return TabViewSwitch.state()
                > 0 ? ((TabLayout.Tab) o).getCustomView() : null;
    }

    // Returns the activity's pager adapter only while the guard value is positive.
    public static FollowActivity.FollowPagerAdapter adapterFor(Object activity) {
        return BranchFlags.current()
                > 0
                ? FollowActivity.getFollowPagerAdapter((FollowActivity) activity)
                : null;
    }

    /**
     * TabLayout calls this each time a tab becomes selected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(this,
                tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Passes false because this tab is losing its selection.
        updateTabState(this, tab, false);
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
