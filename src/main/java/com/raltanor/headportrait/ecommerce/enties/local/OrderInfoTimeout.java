/*
 * Order subclass whose constructor sets state to TIMEOUT; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoTimeout extends BaseOrderInfo {

	public OrderInfoTimeout() {
		state = OrderState.TIMEOUT;
	}

}
