/*
 * Holds a PayPal pay number, currency, display subject, amount as a string and client id.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class PrePayPayPalServerBeanValue {
    public String PayNumber;
    public String CurrencyUnit;
    public String PayDisplaySubject;
    public String Amount;
    public String ClientId;
}
