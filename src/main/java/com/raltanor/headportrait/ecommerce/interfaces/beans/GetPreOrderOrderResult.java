/*
 * Adds one OrderInfoPreOrder to BaseResult's shared resultCode and message fields.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;

public class GetPreOrderOrderResult extends BaseResult {

    public OrderInfoPreOrder order;

}
