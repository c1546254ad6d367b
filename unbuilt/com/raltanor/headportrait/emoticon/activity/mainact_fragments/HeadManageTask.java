/*
 * Runnable that holds a HeadManageFragment and, when run, passes HeadManageBridge.unwrap of itself
 * to CommentsBridge.dispatch.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.comments.CommentsBridge;

public final class HeadManageTask implements Runnable {

    public final HeadManageFragment fragment;

    /**
     * Stores the fragment exactly as given, with no null check.
     */
    public HeadManageTask(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Forwards this task through the comments bridge.
        CommentsBridge.dispatch(HeadManageBridge.unwrap(this));
    }
}
