/*
 * Declares an empty class with no fields or methods.
 */
package com.raltanor.headportrait.ecommerce.operators;

public class CustomerServiceUIManager {
}
