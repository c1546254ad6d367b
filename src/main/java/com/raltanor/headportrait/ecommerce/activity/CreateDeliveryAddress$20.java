package com.raltanor.headportrait.ecommerce.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.control.AddressWheelMain;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;

class CreateDeliveryAddress$20 implements View.OnClickListener
{
  CreateDeliveryAddress activity;

  @Override
  public void onClick(View paramView)
  {
    if (this.activity.isAnimating) {
      return;
    }
    this.activity.isAnimating = true;
    CreateDeliveryAddress.access$6900(this.activity, paramView);
    if ((AddressWheelMain.provinces != null) && (this.activity.addressWheel.provinceSelection < AddressWheelMain.provinces.size()))
    {
      LocationBase localProvince = AddressWheelMain.provinces.get(this.activity.addressWheel.provinceSelection);
      if ((AddressWheelMain.cities != null) && (this.activity.addressWheel.citySelection < AddressWheelMain.cities.size()))
      {
        LocationBase localLocationBase = AddressWheelMain.cities.get(this.activity.addressWheel.citySelection);
        if ((AddressWheelMain.towns != null) && (this.activity.addressWheel.townSelection < AddressWheelMain.towns.size()))
        {
          LocationBase localTown = AddressWheelMain.towns.get(this.activity.addressWheel.townSelection);
          this.activity.address.pProvinceID = localProvince.id;
          this.activity.address.pChinaProvince = localProvince.name;
          this.activity.address.pCityID = localLocationBase.id;
          this.activity.address.pChinaCity = localLocationBase.name;
          this.activity.address.pTownID = localTown.id;
          this.activity.address.pChinaTown = localTown.name;
          String regionName = this.activity.address.pChinaProvince + this.activity.address.pChinaCity + this.activity.address.pChinaTown;
          this.activity.regionText.setText(regionName);
          this.activity.onAddressChanged();
        }
      }
    }
    Animation localAnimation = AnimationUtils.loadAnimation(this.activity.context, R.anim.down_anim);
    this.activity.popupLayout.startAnimation(localAnimation);
    this.activity.popupLayout.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        CreateDeliveryAddress$20.this.activity.popupLayout.setVisibility(8);
      }
    }, 300L);
    new AlphaAnimation(1.0F, 0.6F).setDuration(150L);
    this.activity.maskView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        CreateDeliveryAddress$20.this.activity.maskView.setVisibility(8);
      }
    }, 150L);
  }
}
