package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.RunnableBridge;
import com.raltanor.headportrait.emoticon.activity.comments.CommentsBridge;

public final class HeadManageRefreshTask implements Runnable {
    /**
     * Set once in the constructor; run() passes the whole task on, so this fragment travels with
     * it.
     */
    public final HeadManageFragment fragment;
    public HeadManageRefreshTask(HeadManageFragment headManageFragment) {
        super();
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        // Unwraps this task and passes the result on to the comments bridge.
        CommentsBridge.dispatch(RunnableBridge.unwrap(this));
    }
}
