/*
 * Callback for CartNumInfo results; success is redeclared abstract, so each concrete subclass must
 * handle it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.CartNumInfo;

public abstract class OnGetCartNumCallback extends BaseCallback<CartNumInfo> {

	@Override
	public abstract void success(CartNumInfo info);
}
