/*
 * Casts the success argument to OrderInfo and passes it to onConsigneeChosen, which does nothing
 * unless a subclass overrides it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;

public abstract class OnSelConsigneeC extends BaseCallback {

	@Override
	public void success(Object args) {
		OrderInfo order = (OrderInfo) args;
		onConsigneeChosen(order);
	}

	public void onConsigneeChosen(OrderInfo order) {

	}
}
