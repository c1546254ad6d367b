/*
 * Holds just one public integer field, the response error code.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CommitCashResultBean {
    public int errorCode;
}
