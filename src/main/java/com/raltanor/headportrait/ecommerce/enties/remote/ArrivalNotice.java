/*
 * Holds a description string and an integer status code.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class ArrivalNotice{
    public String Description;
    public int StatusCode;
}
