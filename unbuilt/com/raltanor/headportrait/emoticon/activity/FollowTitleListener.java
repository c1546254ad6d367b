/*
 * Routes toolbar title clicks to the follow screen: a left click resolves the held activity
 * through getActivity and passes it to ActivityCalls.onLeftClick, while both right-side callbacks
 * do nothing.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.emoticon.activity.comments.ActivityCalls;

class FollowTitleListener implements CustomToolbar.TitleOnClickListener {

    final FollowActivity activity;

    FollowTitleListener(FollowActivity activity) {
        this.activity = activity;
    }

    // Returns the owning activity of the given listener, or null when the flow state is positive
    public static FollowActivity getActivity(Object o) {
        // The cast assumes o is a FollowTitleListener; any other object throws ClassCastException
        // when the state is zero or below.
        return ControlFlow.state()
                <= 0 ? ((FollowTitleListener) o).activity : null;
    }

    @Override
    public void setLeftViewListener() {
        // onLeftClick can receive null here whenever ControlFlow.state() is positive.
        ActivityCalls.onLeftClick(getActivity(this));
    }

    @Override
    public void setRightViewListener() {

    }

    @Override
    public void setRightViewShareListener() {

    }
}
