/*
 * Narrows the untyped success argument to GetShipmentTimeTypesResult and passes it to the abstract
 * onShipmentTimeTypesLoaded.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetShipmentTimeTypesResult;

public abstract class OnGetShipmentTimeTypesCallback extends BaseCallback {

	@Override
	public void success(Object args) {
		// Any other runtime type throws ClassCastException; null is passed on as null.
		GetShipmentTimeTypesResult result = (GetShipmentTimeTypesResult) args;
		onShipmentTimeTypesLoaded(result);
	}

	public abstract void onShipmentTimeTypesLoaded(GetShipmentTimeTypesResult result);

}
