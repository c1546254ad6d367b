/*
 * Holds a bank's name, logo string and code as public fields.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class QueryBankResult {
    public String bankName;
    public String bankLogo;
    public String bankCode;
}
