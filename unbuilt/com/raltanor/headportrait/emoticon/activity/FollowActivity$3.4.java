package com.raltanor.headportrait.emoticon.activity;

import com.google.android.material.tabs.TabLayout;

class FollowActivity$3 implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Passes false because this tab is losing its selection.
        updateTabState(this, tab, false);
    }
}
