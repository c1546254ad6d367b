/*
 * Order subclass whose constructor sets state to PRE_SHIP; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoPreShip extends BaseOrderInfo {

	public OrderInfoPreShip() {
		state = OrderState.PRE_SHIP;
	}

}
