/*
 * Casts the untyped success argument to InvoiceTypeInfo and passes it to the abstract
 * onInvoiceLoaded.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.InvoiceTypeInfo;

public abstract class OnGetInvoiceCallback extends BaseCallback {

	public abstract void onInvoiceLoaded(InvoiceTypeInfo invoice);

	@Override
	public void success(Object args) {
		// An argument of any other type throws ClassCastException here.
		InvoiceTypeInfo invoice = (InvoiceTypeInfo) args;
		onInvoiceLoaded(invoice);
	}
}
