/*
 * Callback for OrderCountSummary results; success is redeclared abstract, so every concrete
 * subclass must supply its own handling.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.local.OrderCountSummary;

public abstract class OnGetOrderCountCallback extends BaseCallback<OrderCountSummary> {

	@Override
	public abstract void success(OrderCountSummary summary);
}
