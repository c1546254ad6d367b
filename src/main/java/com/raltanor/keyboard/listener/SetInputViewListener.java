/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.raltanor.keyboard.listener;

public interface SetInputViewListener {
}
