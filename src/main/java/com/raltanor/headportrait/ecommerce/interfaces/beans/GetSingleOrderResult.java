/*
 * Adds a single BaseOrderInfo to BaseResult's shared resultCode and message.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;

public class GetSingleOrderResult extends BaseResult {

    public BaseOrderInfo order;

}
