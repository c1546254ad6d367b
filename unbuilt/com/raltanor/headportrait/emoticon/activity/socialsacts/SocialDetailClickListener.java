package com.raltanor.headportrait.emoticon.activity.socialsacts;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.comments.ClickDispatcher;
import com.raltanor.headportrait.emoticon.activity.comments.ClickTargetResolver;

/**
 * Holds the SocialDetailAct it was built with; every click is routed through ClickTargetResolver
 * instead of being handled here.
 */
public final class SocialDetailClickListener
  implements View.OnClickListener
{
  public final SocialDetailAct activity;

  public SocialDetailClickListener(SocialDetailAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Resolves the target for this listener, then hands the clicked view to it.
    ClickDispatcher.dispatch(ClickTargetResolver.resolve(this),
        view);
  }
}
