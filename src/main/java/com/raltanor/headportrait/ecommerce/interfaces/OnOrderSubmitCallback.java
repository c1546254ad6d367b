/*
 * Casts the untyped success argument to OrderSubmitResp and forwards it to the abstract
 * onOrderSubmitted.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderSubmitResp;

public abstract class OnOrderSubmitCallback extends BaseCallback {

	public abstract void onOrderSubmitted(OrderSubmitResp result);

	@Override
	public void success(Object args) {
		// An argument of any other type throws ClassCastException; null passes through.
		OrderSubmitResp result = (OrderSubmitResp) args;
		onOrderSubmitted(result);
	}

}
