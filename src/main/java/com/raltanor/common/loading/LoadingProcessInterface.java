/*
 * Declares an empty interface in the loading package, distinct from the listener package's
 * same-named one.
 */
package com.raltanor.common.loading;

public interface LoadingProcessInterface {
}
