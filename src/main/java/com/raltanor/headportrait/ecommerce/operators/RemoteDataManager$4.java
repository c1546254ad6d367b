package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.ecommerce.enties.remote.ProductCountBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetStockCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetStockResult;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class RemoteDataManager$4 extends BaseReqListener<ProductCountBean> {
  OnGetStockCallback callback;
  
  @Override
  public void onSuccess(ProductCountBean paramObject) {
    handleStock((ProductCountBean)paramObject);
  }
  
  @Override
  public void onFail(ServerErrorTypes paramServerErrorTypes) {
    this.callback.failed(paramServerErrorTypes);
  }
  
  /**
   * The server's Count is passed straight through as the stock. Unlike the consignee listener, no
   * StatusCode is checked here.
   */
  public void handleStock(ProductCountBean paramProductCountBean) {
    GetStockResult getStockResult = new GetStockResult();
    getStockResult.stock = paramProductCountBean.Count;
    this.callback.onStockLoaded(getStockResult);
  }
}
