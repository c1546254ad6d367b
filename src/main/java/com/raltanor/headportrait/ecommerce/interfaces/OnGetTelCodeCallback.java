/*
 * Reports either a list of CountryBean entries or, on error, a ServerErrorTypes value.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;

public interface OnGetTelCodeCallback {
	void onTelCodesLoaded(ArrayList<CountryBean> data);

	void onTelCodeError(ServerErrorTypes serverErrorTypes);
}
