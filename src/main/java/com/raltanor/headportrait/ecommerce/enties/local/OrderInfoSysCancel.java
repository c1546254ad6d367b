/*
 * Order subclass whose constructor sets state to SYS_CANCEL; it adds no fields.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoSysCancel extends BaseOrderInfo {

	public OrderInfoSysCancel() {
		state = OrderState.SYS_CANCEL;
	}
	
}
