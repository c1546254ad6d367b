/*
 * A Runnable that holds an EmotionShareActivity and, when run, passes itself to
 * ShareCallbackTarget.resolve and sends the result to ShareCallbackDispatcher.dispatch.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.headportrait.emoticon.activity.comments.ShareCallbackDispatcher;
import com.raltanor.headportrait.emoticon.activity.comments.ShareCallbackTarget;

public final class EmotionShareRunnable3 implements Runnable {

    public final EmotionShareActivity activity;

    /**
     * Stores the given activity as is, null included, in a final field that never changes
     * afterwards.
     */
    public EmotionShareRunnable3(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void run() {
        // Resolves a value from this task and hands it to the dispatcher.
        ShareCallbackDispatcher.dispatch(ShareCallbackTarget.resolve(this));
    }
}
