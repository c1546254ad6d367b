package com.raltanor.headportrait.ecommerce.activity;

class CreateDeliveryAddress$23 implements Runnable
{
  CreateDeliveryAddress activity;

  @Override
  public void run()
  {
    this.activity.popupLayout.setVisibility(0);
  }
}
