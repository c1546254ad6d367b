/*
 * Order subclass whose constructor sets state to PRE_RECEIVED; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoPreReceived extends BaseOrderInfo {

	public OrderInfoPreReceived() {
		state = OrderState.PRE_RECEIVED;
	}

}
