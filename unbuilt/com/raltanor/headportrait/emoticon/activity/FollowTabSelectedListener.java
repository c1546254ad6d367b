package com.raltanor.headportrait.emoticon.activity;

import com.google.android.material.tabs.TabLayout;

/**
 * Receives tab selection events for the tabs of a FollowActivity.
 */
class FollowTabSelectedListener implements TabLayout.OnTabSelectedListener {
    // The enclosing activity whose tabs this listener handles
    final FollowActivity activity;

    /**
     * Stores the reference itself, so events act on that same activity.
     */
    FollowTabSelectedListener(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    // Returns the tab's position while the guard level is positive, and 0 otherwise.
    public static int tabPositionOf(Object o) {
        int position = 0;
        if(TabGuard.level() > 0){
            // Only cast while the level is positive; a non-Tab throws ClassCastException, null
            // throws NullPointerException.
            position = ((TabLayout.Tab)o).getPosition();
        }
        return position;
    }

    /**
     * Returns the activity that owns the given listener, or null while the marker count is not positive.
     */
    public static FollowActivity getFollowActivity(Object followTabSelectedListener) {
        if (Marker.count() > 0) {
            // Any other argument type throws ClassCastException here; a null argument passes the
            // cast but fails on the field read.
            FollowTabSelectedListener followTabSelectedListener1 = (FollowTabSelectedListener) followTabSelectedListener;
            return followTabSelectedListener1.activity;
        }
        return null;
    }
}
