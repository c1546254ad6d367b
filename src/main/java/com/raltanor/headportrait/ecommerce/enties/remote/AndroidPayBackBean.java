/*
 * Holds only a status code and a description string.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class AndroidPayBackBean{
    public int StatusCode;
    public String Description;

}
