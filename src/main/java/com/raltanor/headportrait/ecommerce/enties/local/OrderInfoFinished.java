/*
 * Order subclass whose constructor sets state to FINISHED; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoFinished extends BaseOrderInfo {

	public OrderInfoFinished() {
		state = OrderState.FINISHED;
	}

}
