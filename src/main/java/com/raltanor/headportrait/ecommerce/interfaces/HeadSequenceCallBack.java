/*
 * Declares an empty callback interface; it has no methods to implement.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

public interface HeadSequenceCallBack {
}
