package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.emoticon.activity.ActivityInvoker;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeInvoker;

/**
 * Keeps the fragment in a public final field; run passes this whole object, not the fragment, to
 * the home helper.
 */
public final class HeadManageRunnable2 implements Runnable {
    public final HeadManageFragment headManageFragment;

    public HeadManageRunnable2(HeadManageFragment headManageFragment) {
        this.headManageFragment = headManageFragment;
    }

    @Override
    public final void run() {
        // Resolves this task through the home helper and hands the result on to the activity helper.
        ActivityInvoker.invoke(HomeInvoker.resolve(this));
    }
}
