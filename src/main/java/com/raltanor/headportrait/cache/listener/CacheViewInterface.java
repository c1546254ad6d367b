/*
 * Declares a public interface that has no methods, fields or constants.
 */
package com.raltanor.headportrait.cache.listener;

public interface CacheViewInterface {
}
