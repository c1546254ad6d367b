/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltanor.headportrait.login.util;

public class OperatorUtils {

}
