package com.raltanor.headportrait.head.util;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface ClickViewListener {
}
