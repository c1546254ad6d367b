/*
 * Declares an empty final class with no fields or methods.
 */
package com.raltanor.headportrait.notifys;

public final class NotifyStub {
}
