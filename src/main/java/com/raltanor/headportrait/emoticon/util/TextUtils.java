/*
 * Declares an empty public class with no members of its own.
 */
package com.raltanor.headportrait.emoticon.util;

public class TextUtils {
}
