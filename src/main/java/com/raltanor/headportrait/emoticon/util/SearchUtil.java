/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.raltanor.headportrait.emoticon.util;

public class SearchUtil {
}
