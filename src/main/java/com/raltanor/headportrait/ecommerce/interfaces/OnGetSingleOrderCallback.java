/*
 * Callback for GetSingleOrderResult; success is redeclared abstract, so each concrete subclass
 * must supply it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSingleOrderResult;

public abstract class OnGetSingleOrderCallback extends BaseCallback<GetSingleOrderResult> {

	@Override
	public abstract void success(GetSingleOrderResult result);
}
