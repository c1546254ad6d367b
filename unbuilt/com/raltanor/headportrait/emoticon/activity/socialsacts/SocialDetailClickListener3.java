/*
 * Click listener for a social detail screen that obtains the activity through a resolver and
 * forwards it with the clicked view to the shared home click handler.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ui.home.HomeClickHandler;

public final class SocialDetailClickListener3 implements View.OnClickListener {

    public final SocialDetailAct activity;

    public SocialDetailClickListener3(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The resolver is given this listener, not the activity field.
        SocialDetailAct actInstance = SocialClickResolver.resolveActivity(this);
        HomeClickHandler.handleClick(actInstance, view);
    }

}
