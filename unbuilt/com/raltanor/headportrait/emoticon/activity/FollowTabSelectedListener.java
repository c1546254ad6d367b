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
}
