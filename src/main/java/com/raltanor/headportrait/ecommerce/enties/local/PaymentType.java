/*
 * Payment option given as a numeric id and a name.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class PaymentType {
	public int paymentTypeId;
	public String paymentName;
}
