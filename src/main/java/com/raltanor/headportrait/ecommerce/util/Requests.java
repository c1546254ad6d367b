/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltanor.headportrait.ecommerce.util;

public class Requests {
}
