/*
 * Empty final class declaring no members, so it holds no state and cannot be subclassed.
 */
package com.raltanor.headportrait.notifys;

public final class NotifyStubC {

}
