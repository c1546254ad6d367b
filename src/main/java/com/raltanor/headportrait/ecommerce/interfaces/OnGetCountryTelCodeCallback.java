/*
 * Callback typed on GetCountryTelCodeResult; success has an empty body, so subclasses override it
 * to use the result.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;

public abstract class OnGetCountryTelCodeCallback extends BaseCallback<GetCountryTelCodeResult> {

    @Override
    public void success(GetCountryTelCodeResult result) {

    }
}
