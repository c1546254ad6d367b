/*
 * Forwards every click on a view to ClickDispatcher, paired with whatever ClickTargetResolver
 * resolves from this listener, keeping the owning activity in a field.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.comments.ClickTargetResolver;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.ClickDispatcher;

public final class EmotionShareClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and never reassigned; this class itself never reads it.
     */
    public final EmotionShareActivity activity;

    public EmotionShareClickListener(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final void onClick(View view) {
        // Click handling is delegated to an external dispatcher
        ClickDispatcher.dispatchClick(ClickTargetResolver.resolve(this),
                view);
    }
}
