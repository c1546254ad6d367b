/*
 * Casts the untyped success argument to SaveConsigneeResult and forwards it to the abstract
 * onConsigneeSaved.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;

public abstract class OnSaveConsigneeCallback extends BaseCallback {

	@Override
	public void success(Object args) {
		// An argument of any other type throws ClassCastException; null passes through.
		SaveConsigneeResult result = (SaveConsigneeResult) args;
		onConsigneeSaved(result);
	}

	public abstract void onConsigneeSaved(SaveConsigneeResult result);

}
