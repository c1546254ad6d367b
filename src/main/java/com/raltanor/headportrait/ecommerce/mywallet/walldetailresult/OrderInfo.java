/*
 * Groups one order's id, BigDecimal amount, display details, product and buyer as public fields.
 */
package com.raltanor.headportrait.ecommerce.mywallet.walldetailresult;

import java.math.BigDecimal;

public class OrderInfo {
	public long orderId;
	public BigDecimal amount;
	public Display display;
	public Product product;
	public Buyer buyer;
}
