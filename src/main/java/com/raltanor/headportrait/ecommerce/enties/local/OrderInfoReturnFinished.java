/*
 * Order subclass whose constructor sets state to RETURN_FINISH; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoReturnFinished extends BaseOrderInfo {

	public OrderInfoReturnFinished() {
		state = OrderState.RETURN_FINISH;
	}

}
