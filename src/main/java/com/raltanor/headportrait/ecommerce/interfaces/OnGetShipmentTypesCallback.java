/*
 * Narrows the untyped success argument to GetShipmentTypesResult and passes it to the abstract
 * onShipmentTypesLoaded.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetShipmentTypesResult;

public abstract class OnGetShipmentTypesCallback extends BaseCallback {

	@Override
	public void success(Object args) {
		// Any other runtime type throws ClassCastException; null is passed on as null.
		GetShipmentTypesResult result = (GetShipmentTypesResult) args;
		onShipmentTypesLoaded(result);
	}

	public abstract void onShipmentTypesLoaded(GetShipmentTypesResult result);

}
