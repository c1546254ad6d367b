/*
 * Packages an activity and a message into a Runnable so one social-detail action can be run later
 * on whatever thread executes it.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import com.raltanor.headportrait.emoticon.activity.comments.CommentsInvoker;

public final class SocialDetailRunnable2 implements Runnable {
    public final SocialDetailAct activity;
    public final String message;

    /**
     * Stores both arguments without checks, so a null activity or message is kept as given.
     */
    public SocialDetailRunnable2(SocialDetailAct activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    // Hands the captured activity and message to the comments handler.
    @Override
    public final void run() {
        // Both values are fetched through static accessor helpers that take this runnable, not
        // read from the fields directly.
        CommentsInvoker.runSocialDetailAction(RunnableActivityAccess.getActivity(this),
                RunnableMessageAccess.getMessage(this));
    }
}
