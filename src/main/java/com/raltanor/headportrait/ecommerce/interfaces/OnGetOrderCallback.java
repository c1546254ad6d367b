/*
 * Callback for GetOrderResult results; success is redeclared abstract, so every concrete subclass
 * must implement it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetOrderResult;

public abstract class OnGetOrderCallback extends BaseCallback<GetOrderResult> {

	@Override
	public abstract void success(GetOrderResult result);
}
