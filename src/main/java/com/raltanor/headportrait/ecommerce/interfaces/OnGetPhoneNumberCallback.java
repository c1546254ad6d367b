/*
 * Casts the raw success argument to String and hands it to the abstract onPhoneNumberLoaded; other
 * types throw ClassCastException.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;

public abstract class OnGetPhoneNumberCallback extends BaseCallback {

	@Override
	public void success(Object args) {
		String phone = (String) args;
		onPhoneNumberLoaded(phone);
	}

	public abstract void onPhoneNumberLoaded(String phone);

}
