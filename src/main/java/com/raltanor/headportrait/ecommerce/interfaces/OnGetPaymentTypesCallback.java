/*
 * Callback typed on GetPaymentTypesResult that adds an abstract onPaymentTypesLoaded hook and
 * keeps success as BaseCallback declares it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPaymentTypesResult;

public abstract class OnGetPaymentTypesCallback extends BaseCallback<GetPaymentTypesResult> {

	public abstract void onPaymentTypesLoaded(GetPaymentTypesResult result);

}
