/*
 * Carries a token, a poster and a product id for a stock request.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class StockRequestBean{

    public String Token;
    public String Poster;
    public String ProductID;
}
