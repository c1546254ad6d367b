/*
 * Holds just one public integer field, the response error code.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class SetMainCardResultBean {
    public int errorCode;
}
