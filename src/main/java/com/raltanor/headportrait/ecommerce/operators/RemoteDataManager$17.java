package com.raltanor.headportrait.ecommerce.operators;

import android.app.Activity;

import com.raltanor.headportrait.ecommerce.enties.remote.AddressItem;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetSingleConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSignleConsigneeResult;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Listener for loading a single consignee address. callback and activity are used without null
 * checks.
 */
class RemoteDataManager$17 extends BaseReqListener<AddressItem> {
  OnGetSingleConsigneeCallback callback;
  
  Activity activity;
  
  @Override
  public void onSuccess(AddressItem paramObject) {
    handleConsignee((AddressItem)paramObject);
  }
  
  @Override
  public void onFail(ServerErrorTypes paramServerErrorTypes) {
    this.callback.failed(paramServerErrorTypes);
  }
  
  public void handleConsignee(AddressItem paramAddressItem) {
    // StatusCode -100 logs the user out through activity. The callback then gets neither a result
    // nor a failure.
    if (paramAddressItem != null && paramAddressItem.StatusCode == -100) {
      LogOutManager.getInstance().logOut(this.activity);
      return;
    } 
    GetSignleConsigneeResult getSignleConsigneeResult = new GetSignleConsigneeResult();
    // Converts the remote Addr into the local consignee form.
    getSignleConsigneeResult.consignee = RemoteToLocalUtil.toConsigneeInfo(paramAddressItem.Addr);
    this.callback.onSingleConsigneeLoaded(getSignleConsigneeResult);
  }
}
