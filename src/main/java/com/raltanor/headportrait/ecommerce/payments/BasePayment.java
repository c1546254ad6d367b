/*
 * Declares an empty payment class with no fields or methods.
 */
package com.raltanor.headportrait.ecommerce.payments;

public class BasePayment {
}
