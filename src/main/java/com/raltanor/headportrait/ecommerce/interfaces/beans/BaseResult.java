/*
 * Holds the result code and message that several result classes extend.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

public class BaseResult {
    public int resultCode;
    public String message;
}
