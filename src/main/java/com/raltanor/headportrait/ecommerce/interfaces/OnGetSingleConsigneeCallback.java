/*
 * Callback typed on GetSignleConsigneeResult that adds an abstract onSingleConsigneeLoaded hook
 * while leaving success as inherited from BaseCallback.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSignleConsigneeResult;

public abstract class OnGetSingleConsigneeCallback extends BaseCallback<GetSignleConsigneeResult> {

    public abstract void onSingleConsigneeLoaded(GetSignleConsigneeResult result);

}
