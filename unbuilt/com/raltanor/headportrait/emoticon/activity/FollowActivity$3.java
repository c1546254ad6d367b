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
}
