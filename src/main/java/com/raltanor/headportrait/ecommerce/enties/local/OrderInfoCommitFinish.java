/*
 * Order subclass whose constructor sets state to FINISHED, the same value OrderInfoFinished sets.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoCommitFinish extends BaseOrderInfo {

	public OrderInfoCommitFinish() {
		state = OrderState.FINISHED;
	}

}
