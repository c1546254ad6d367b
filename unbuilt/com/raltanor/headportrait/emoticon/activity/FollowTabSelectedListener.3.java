package com.raltanor.headportrait.emoticon.activity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab selection listener of {@link FollowActivity}.
 */
class FollowTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final FollowActivity activity;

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
