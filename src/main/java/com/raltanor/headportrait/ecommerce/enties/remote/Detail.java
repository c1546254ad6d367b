/*
 * Holds one entry's id, accept time, operator and send description as plain values.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class Detail{
    public int Id;
    public String AcceptTime;
    public String Operator;
    public String SendDesc;
}
