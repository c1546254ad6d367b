/*
 * Callback typed on DeleteOrderResult that adds no members of its own.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.DeleteOrderResult;

public abstract class OnOrderCustomerServiceCallback extends BaseCallback<DeleteOrderResult> {
}
