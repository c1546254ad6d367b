/*
 * Wraps one Product with its status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class ProductInfoDetail {
    public Product Product;
    public Integer StatusCode;
    public String Description;

}
