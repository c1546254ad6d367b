/*
 * Declares an empty public class with no members of its own.
 */
package com.raltanor.headportrait.ecommerce.cart;

public class CartRequestUtil {
}
