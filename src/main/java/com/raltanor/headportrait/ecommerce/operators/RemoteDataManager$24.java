package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.ecommerce.enties.local.PaymentType;
import com.raltanor.headportrait.ecommerce.enties.remote.Payment;
import com.raltanor.headportrait.ecommerce.enties.remote.PaymentTypes;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetPaymentTypesCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPaymentTypesResult;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;

class RemoteDataManager$24 extends BaseReqListener<PaymentTypes> {
  OnGetPaymentTypesCallback callback;
  
  @Override
  public void onSuccess(PaymentTypes paramObject) {
    handlePaymentTypes((PaymentTypes)paramObject);
  }
  
  @Override
  public void onFail(ServerErrorTypes paramServerErrorTypes) {
    this.callback.failed(paramServerErrorTypes);
  }
  
  /**
   * Maps each remote Payment to a local PaymentType, keeping name and id in server order. An empty
   * Payments list gives an empty result, not a failure. This PaymentType is the local entity, not
   * PaymentManager.PaymentType.
   */
  public void handlePaymentTypes(PaymentTypes paramPaymentTypes) {
    GetPaymentTypesResult getPaymentTypesResult = new GetPaymentTypesResult();
    getPaymentTypesResult.paymentTypes = new ArrayList<PaymentType>();
    for (Payment payment : paramPaymentTypes.Payments) {
      PaymentType paymentType = new PaymentType();
      paymentType.paymentName = payment.getPaymentName();
      paymentType.paymentTypeId = payment.getId();
      getPaymentTypesResult.paymentTypes.add(paymentType);
    } 
    this.callback.onPaymentTypesLoaded(getPaymentTypesResult);
  }
}
