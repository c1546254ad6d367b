/*
 * Forwards each click to the shared ClickHandlers.onViewClicked, handing it whatever
 * ListenerBridge.unwrap returns for this listener plus the clicked view.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ListenerBridge;
import com.raltanor.headportrait.emoticon.activity.ui.home.ClickHandlers;

public final class SocialDetailClickListener4 implements View.OnClickListener{
    public final SocialDetailAct activity;
    public SocialDetailClickListener4(SocialDetailAct activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // The listener itself, not the view, is what gets unwrapped.
        ClickHandlers.onViewClicked(ListenerBridge.unwrap(this),
                v);
    }
}
