package com.raltanor.headportrait.emoticon.activity;

import com.google.android.material.tabs.TabLayout;

class FollowActivity$3 implements TabLayout.OnTabSelectedListener {

    /**
     * TabLayout calls this each time a tab becomes selected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(this,
                tab, true);
    }
}
