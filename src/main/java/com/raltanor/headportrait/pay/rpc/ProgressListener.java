/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package com.raltanor.headportrait.pay.rpc;

public interface ProgressListener {
}
