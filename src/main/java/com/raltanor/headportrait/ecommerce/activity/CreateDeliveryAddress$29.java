package com.raltanor.headportrait.ecommerce.activity;

import android.content.DialogInterface;

class CreateDeliveryAddress$29
  implements DialogInterface.OnCancelListener
{
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    paramDialogInterface.cancel();
  }
}
