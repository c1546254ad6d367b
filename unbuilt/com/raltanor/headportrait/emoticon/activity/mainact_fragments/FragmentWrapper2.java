/*
 * A Runnable that keeps a reference to an EmoticonScrollingFragmentNew, and whose run() hands the
 * instance itself to TaskDispatcher through RunnableWrapper.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.comments.RunnableWrapper;
import com.raltanor.headportrait.emoticon.activity.socialsacts.TaskDispatcher;

public final class FragmentWrapper2 implements Runnable {
    public final EmoticonScrollingFragmentNew fragment;

    /**
     * Stores the given fragment as is, with no null check, so a null fragment is accepted.
     */
    public FragmentWrapper2(EmoticonScrollingFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Wraps this task and hands it to the dispatcher.
        TaskDispatcher.dispatch(RunnableWrapper.wrap(this));
    }
}
