/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

public interface LogOutListener {
}
