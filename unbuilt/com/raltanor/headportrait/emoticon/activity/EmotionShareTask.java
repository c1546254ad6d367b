/*
 * Runnable that holds an EmotionShareActivity reference and, when run, routes itself through
 * TaskWrapper and then TaskRunner.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.headportrait.emoticon.activity.comments.TaskWrapper;
import com.raltanor.headportrait.emoticon.activity.socialsacts.TaskRunner;

public final class EmotionShareTask implements Runnable {
    /**
     * Set once in the constructor and never reassigned; run itself never reads it.
     */
    public final EmotionShareActivity activity;

    public EmotionShareTask(EmotionShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wraps this task and hands it on to be run.
        TaskRunner.run(TaskWrapper.wrap(this));
    }
}
