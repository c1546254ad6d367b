/*
 * Order subclass whose constructor sets state to PRE_COMMIT; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoPreCommit extends BaseOrderInfo {

	public OrderInfoPreCommit() {
		state = OrderState.PRE_COMMIT;
	}


}
