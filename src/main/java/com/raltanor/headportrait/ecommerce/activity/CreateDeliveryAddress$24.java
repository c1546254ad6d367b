package com.raltanor.headportrait.ecommerce.activity;

import com.raltanor.headportrait.ecommerce.interfaces.OnConsigneeCallback;
import com.raltanor.headportrait.share.sortlistview.SortModel;
import com.raltanor.networks.ServerErrorTypes;

class CreateDeliveryAddress$24 extends OnConsigneeCallback
{
  CreateDeliveryAddress activity;

  @Override
  public void failed(ServerErrorTypes paramServerErrorTypes) {}
  
  @Override
  public void onConsigneeSelected(SortModel paramSortModel)
  {
    if (paramSortModel != null)
    {
      this.activity.address.pName = paramSortModel.getName();
      String phone = paramSortModel.getPhoneNumber();
      if ((phone != null) && (phone.length() > 0)) {
        this.activity.address.pMobileNumber = phone.replaceAll(" ", "");
      }
      this.activity.nameEdit.setText(this.activity.address.pName);
      this.activity.nameEdit.setSelection(this.activity.address.pName.length());
      this.activity.phoneEdit.setText(this.activity.address.pMobileNumber);
      this.activity.phoneEdit.setSelection(this.activity.address.pMobileNumber.length());
    }
  }
  
  @Override
  public void success(Object paramObject)
  {
    onConsigneeSelected((SortModel)paramObject);
  }
}
