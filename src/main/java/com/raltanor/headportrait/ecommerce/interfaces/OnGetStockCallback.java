/*
 * Casts the raw success argument to GetStockResult and forwards it to the abstract onStockLoaded.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetStockResult;

public abstract class OnGetStockCallback extends BaseCallback {

	@Override
	public void success(Object args) {
		// Arguments of any other type throw ClassCastException; null passes through.
		GetStockResult result = (GetStockResult) args;
		onStockLoaded(result);
	}

	public abstract void onStockLoaded(GetStockResult result);

}
