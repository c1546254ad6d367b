/*
 * A final class with no members, fields or behaviour.
 */
package com.raltanor.headportrait.share.view;

public final class EmptyHolder {
}
