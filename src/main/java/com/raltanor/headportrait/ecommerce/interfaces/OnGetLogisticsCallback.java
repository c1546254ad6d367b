/*
 * Callback for LogisticsCheck results; success is redeclared abstract, so each concrete subclass
 * must handle it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsCheck;

public abstract class OnGetLogisticsCallback extends BaseCallback<LogisticsCheck> {

	@Override
	public abstract void success(LogisticsCheck result);
}
