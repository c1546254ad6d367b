/*
 * A Runnable holding a HeadManageFragment that, when run, passes itself, wrapped by
 * SocialRunnableWrapper.wrap, to ActivityTaskRunner.execute.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.ActivityTaskRunner;
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialRunnableWrapper;

public final class HeadManageFragmentTask implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageFragmentTask(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The runner receives the wrapper returned for this task, not this object directly.
        ActivityTaskRunner.execute(SocialRunnableWrapper.wrap(this));
    }
}
