/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.raltanor.headportrait.share.listener;

public interface ShareSuccessListener {
}
