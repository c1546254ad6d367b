package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.ecommerce.enties.local.ProductInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetPreOrderOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPreOrderOrderResult;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class RemoteDataManager$35 extends BaseReqListener<OrderInfo> {
  ProductInfo productInfo;
  
  OnGetPreOrderOrderCallback callback;
  
  @Override
  public void onSuccess(OrderInfo paramObject) {
    handlePreOrder((OrderInfo)paramObject);
  }
  
  @Override
  public void onFail(ServerErrorTypes paramServerErrorTypes) {
    this.callback.failed(paramServerErrorTypes);
  }
  
  /**
   * The converted order gets this listener's productInfo, assigned after conversion and overriding
   * whatever conversion set. A null productInfo is passed on as is.
   */
  public void handlePreOrder(OrderInfo paramOrderInfo) {
    GetPreOrderOrderResult getPreOrderOrderResult = new GetPreOrderOrderResult();
    getPreOrderOrderResult.order = RemoteToLocalUtil.toOrderInfoPreOrder(paramOrderInfo);
    getPreOrderOrderResult.order.productInfo = this.productInfo;
    this.callback.onPreOrderLoaded(getPreOrderOrderResult);
  }
}
