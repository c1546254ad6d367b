/*
 * Listener interface with one method, beforeEnter, taking no arguments.
 */
package com.raltanor.headportrait.activities;

public interface OnEnterFunctionListener {
    void beforeEnter();
}
