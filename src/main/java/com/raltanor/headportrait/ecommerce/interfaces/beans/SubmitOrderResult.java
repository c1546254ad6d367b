/*
 * Adds an OrderInfoPrePay to BaseResult's shared resultCode and message fields.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;

public class SubmitOrderResult extends BaseResult {

    public OrderInfoPrePay order;

}
