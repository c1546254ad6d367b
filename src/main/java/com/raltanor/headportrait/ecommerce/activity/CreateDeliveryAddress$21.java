package com.raltanor.headportrait.ecommerce.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltanor.headportrait.R;

class CreateDeliveryAddress$21 implements View.OnClickListener
{
  View anchorView;
  CreateDeliveryAddress activity;

  @Override
  public void onClick(View paramView)
  {
    if (this.activity.isAnimating) {
      return;
    }
    this.activity.isAnimating = true;
    CreateDeliveryAddress.access$6900(this.activity, paramView);
    this.anchorView.setOnClickListener(null);
    Animation localAnimation = AnimationUtils.loadAnimation(this.activity.context, R.anim.down_anim);
    this.activity.popupLayout.startAnimation(localAnimation);
    this.activity.popupLayout.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        CreateDeliveryAddress$21.this.activity.popupLayout.setVisibility(8);
      }
    }, 300L);
    new AlphaAnimation(1.0F, 0.6F).setDuration(150L);
    this.activity.maskView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        CreateDeliveryAddress$21.this.activity.maskView.setVisibility(8);
      }
    }, 150L);
  }
}
