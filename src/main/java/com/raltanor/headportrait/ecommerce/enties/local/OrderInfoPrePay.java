/*
 * Order subclass in the PRE_PAY state that adds an order string and a payment platform.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class OrderInfoPrePay extends BaseOrderInfo {

	public String orderInfo;
	public PaymentPlat payPlat;
	public OrderInfoPrePay() {
		state = OrderState.PRE_PAY;
	}
}
