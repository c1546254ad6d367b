/*
 * Carries a status and description with Key, IncludePricepoints, CurrencyConverted, CountryCode,
 * Sign and SignVersion, all as strings.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class GetPaymentWallPaymentModel {
    public int StatusCode;
    public String Description;
    public String Key;
    public String IncludePricepoints;
    public String CurrencyConverted;
    public String CountryCode;
    public String Sign;
    public String SignVersion;
}
