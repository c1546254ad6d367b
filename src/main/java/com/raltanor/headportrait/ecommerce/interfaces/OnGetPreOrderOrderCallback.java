/*
 * Callback typed on GetPreOrderOrderResult that adds an abstract onPreOrderLoaded hook and leaves
 * success as BaseCallback defines it.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPreOrderOrderResult;

public abstract class OnGetPreOrderOrderCallback extends BaseCallback<GetPreOrderOrderResult>{

    public abstract void onPreOrderLoaded(GetPreOrderOrderResult result);
}
