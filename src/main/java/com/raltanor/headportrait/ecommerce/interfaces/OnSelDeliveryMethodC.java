/*
 * Casts the success argument to OrderInfo and passes it to onDeliveryMethodSelected, which has an
 * empty body unless a subclass overrides it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;

public abstract class OnSelDeliveryMethodC extends BaseCallback {

	@Override
	public void success(Object args) {
		OrderInfo order = (OrderInfo) args;
		onDeliveryMethodSelected(order);
	}

	public void onDeliveryMethodSelected(OrderInfo order) {

	}
}
