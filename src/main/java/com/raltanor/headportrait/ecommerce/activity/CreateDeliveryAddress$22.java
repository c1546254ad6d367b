package com.raltanor.headportrait.ecommerce.activity;

class CreateDeliveryAddress$22 implements Runnable
{
  CreateDeliveryAddress activity;

  @Override
  public void run()
  {
    this.activity.maskView.setVisibility(0);
  }
}
