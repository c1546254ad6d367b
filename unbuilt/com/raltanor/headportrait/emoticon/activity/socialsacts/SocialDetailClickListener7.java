/*
 * Forwards each click to CommentsHelper.handleClick, passing the clicked view and this listener
 * converted by MainFragmentHelper.adapt; it keeps the SocialDetailAct it was built with.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.comments.CommentsHelper;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MainFragmentHelper;

public final class SocialDetailClickListener7 implements View.OnClickListener {
    /**
     * Final, so it is set once by the constructor and never reassigned.
     */
    public final SocialDetailAct activity;

    public SocialDetailClickListener7(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The listener itself, not the activity field, is what goes to MainFragmentHelper.adapt.
        CommentsHelper.handleClick(MainFragmentHelper.adapt(this), view);
    }
}
