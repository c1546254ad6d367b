package com.raltanor.headportrait.emoticon.activity.message;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ActivityBridge;
import com.raltanor.headportrait.emoticon.activity.comments.CommentsBridge;

/**
 * Every click, whichever view it comes from, goes the same way, so one instance can serve several
 * views.
 */
public final class NotificationsClickListener implements View.OnClickListener {

    public final NotificationsActivity activity;

    /**
     * The activity is stored as given, with no null check here.
     */
    public NotificationsClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click and what this listener holds to the comments-side handler.
        CommentsBridge.dispatchClick(ActivityBridge.getActivity(this),
                view);
    }
}
