/*
 * Holds only an integer status code and a description string.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class DeleteOrder {

    public int StatusCode;

    public String Description;
}
