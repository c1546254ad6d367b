/*
 * Order subclass whose constructor sets state to APPLY_RETURN; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoApplyReturn extends BaseOrderInfo {

	public OrderInfoApplyReturn() {
		state = OrderState.APPLY_RETURN;
	}

}
