/*
 * Holds an integer Count alongside a status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class CartNumInfo{
    public int StatusCode;
    public String Description;
    public int Count;

}
