/*
 * Holds an address id together with a status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class AddAddrBean{
    public int AddrId;
    public String Description;
    public int StatusCode;
}
