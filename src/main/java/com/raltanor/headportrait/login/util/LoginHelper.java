/*
 * Declares an empty final class with no members, so it has no behavior.
 */
package com.raltanor.headportrait.login.util;

public final class LoginHelper {
}
