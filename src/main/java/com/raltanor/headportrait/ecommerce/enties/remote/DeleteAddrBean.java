/*
 * Holds a status code, a description and the id of an address.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class DeleteAddrBean{

    public int StatusCode;

    public String Description;

    public int AddrId;
}
