/*
 * Declares an empty public class that has no fields or methods.
 */
package com.raltanor.constant;

public class RequestCommonUtil {
}
