/*
 * Casts the raw success argument to GetConsigneesResult and forwards it to onConsigneesLoaded,
 * which subclasses implement.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetConsigneesResult;

public abstract class OnGetConsigneeCallback extends BaseCallback {

	@Override
	public void success(Object args) {
		// Any other runtime type throws ClassCastException; null is forwarded as null.
		GetConsigneesResult result = (GetConsigneesResult) args;
		onConsigneesLoaded(result);
	}

	public abstract void onConsigneesLoaded(GetConsigneesResult result);

}
