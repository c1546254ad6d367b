package com.raltanor.headportrait.ecommerce.activity;

import android.content.Intent;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.ecommerce.customview.AddressNotReceiveDialog;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;

class CreateDeliveryAddress$28
  implements AddressNotReceiveDialog.IBtnClickListener
{
  CreateDeliveryAddress activity;

  @Override
  public void onConfirm()
  {
    MCEventManager.inst.EventLog(EventTypes.Create_Address_Send_Email);
    FBEvent.logFBEvent(FBEventTypes.Merchandise_Address_Interest, this.activity.address.pCountryCode);
    Intent localIntent = new Intent(this.activity, AddressEmailActivity.class);
    localIntent.putExtra(AddressEmailActivity.COUNTRY_ID_KEY, "" + this.activity.address.pCountryID);
    localIntent.putExtra(AddressEmailActivity.COUNTRY_NAME_KEY, this.activity.address.pCountry);
    this.activity.startActivity(localIntent);
  }
}
