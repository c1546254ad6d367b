/*
 * Callback typed on OrderInfo that adds no members to BaseCallback.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;

public abstract class OnSelInvoiceInfoC extends BaseCallback<OrderInfo> {
}
