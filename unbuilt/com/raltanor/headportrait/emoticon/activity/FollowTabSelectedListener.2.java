package com.raltanor.headportrait.emoticon.activity;

import com.google.android.material.tabs.TabLayout;

class FollowTabSelectedListener implements TabLayout.OnTabSelectedListener {
    // Returns the tab's position while the guard level is positive, and 0 otherwise.
    public static int tabPositionOf(Object o) {
        int position = 0;
        if(TabGuard.level() > 0){
            // Only cast while the level is positive; a non-Tab throws ClassCastException, null
            // throws NullPointerException.
            position = ((TabLayout.Tab)o).g();
        }
        return position;
    }
}
