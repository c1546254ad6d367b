/*
 * Animation listener that, when the watched animation ends, shows the share bar and slides it up
 * from below over 300 ms.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class CartoonSaveDialog2$25 implements Animation.AnimationListener {
  CartoonSaveDialog2 saveDialog;
  
  @Override
  public void onAnimationEnd(Animation animation) {
    this.saveDialog.shareBar.setVisibility(View.VISIBLE);
    // Offsets are relative to the bar itself, so Y moves from one full height down to zero while X
    // stays fixed.
    animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
    animation.setDuration(300L);
    this.saveDialog.shareBar.startAnimation(animation);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
