/*
 * Holds only an integer error code as one public field.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CashAddCardBeanOut {
    public int errorCode;
}
