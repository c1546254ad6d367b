/*
 * Callback typed on GetProductListResult that adds no members to BaseCallback.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetProductListResult;

public abstract class OnGetProductListCallback extends BaseCallback<GetProductListResult> {
}
