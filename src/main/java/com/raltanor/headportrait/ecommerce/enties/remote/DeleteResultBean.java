/*
 * Holds a status code and description, the same shape as DeleteOrder.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class DeleteResultBean{
    public int StatusCode;
    public String Description;
}
