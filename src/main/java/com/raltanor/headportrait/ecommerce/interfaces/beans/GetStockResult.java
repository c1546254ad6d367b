/*
 * Holds one stock count as an int, with no result code.
 */
package com.raltanor.headportrait.ecommerce.interfaces.beans;

public class GetStockResult {

    public int stock;

}
