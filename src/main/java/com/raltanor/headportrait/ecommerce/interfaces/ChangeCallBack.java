/*
 * Declares an empty callback interface with no methods, usable only as a type.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

public interface ChangeCallBack {
}
