package com.raltanor.headportrait.buy;

/**
 * The price of the body product on show, as text.
 */
public class BodyPrice {
    public static String price;
}
