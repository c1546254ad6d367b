/*
 * Holds a stock reply: its data string, status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class StockResponseBean {

    public String Data;
    public int StatusCode;
    public String Description;
}
