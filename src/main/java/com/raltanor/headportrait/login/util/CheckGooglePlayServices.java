/*
 * Declares an empty class with no fields, methods or state.
 */
package com.raltanor.headportrait.login.util;

public class CheckGooglePlayServices {
}
