/*
 * Holds the reply to a submitted virtual order: status, order type, payable amount and currency,
 * payment type, order ids and info, and remaining time.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.math.BigDecimal;

public class SubmitVirtualOrderResponse {
    public int StatusCode;

    public String Description;

    public int OrderType;

    public float PayableAmount;

    public String CurrencyUnit;

    public int PaymentType;

    public String OrderIds;

    public String OrderInfo;

    public BigDecimal RemainTime;
}
