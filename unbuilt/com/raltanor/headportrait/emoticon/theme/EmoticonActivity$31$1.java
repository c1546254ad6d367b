/*
 * Hides the tips view in two steps. It starts the shared hide animation, then posts
 * EmoticonActivity$31$1$1 after that animation's duration, so the view turns invisible only once
 * the animation has run.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.utils.AnimationManager;

class EmoticonActivity$31$1
  implements Runnable
{
  final EmoticonActivity$31 callback;

  EmoticonActivity$31$1(EmoticonActivity$31 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    this.callback.activity.tipsView.startAnimation(AnimationManager.getInstance().hideAnimation);
    this.callback.activity.tipsView.postDelayed(new EmoticonActivity$31$1$1(this), AnimationManager.getInstance().hideAnimation.getDuration());
  }
}
