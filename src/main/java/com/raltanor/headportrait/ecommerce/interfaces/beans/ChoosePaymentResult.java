package com.raltanor.headportrait.ecommerce.interfaces.beans;

/**
 * Adds the payment's details to the shared resultCode and message.
 */
public class ChoosePaymentResult extends BaseResult {

    public String payInfo;
}
