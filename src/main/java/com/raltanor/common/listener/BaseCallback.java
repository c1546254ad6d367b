/*
 * Declares an empty generic abstract class that callback types can extend with a type argument.
 */
package com.raltanor.common.listener;

public abstract class BaseCallback<T> {
}
