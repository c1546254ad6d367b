/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltanor.headportrait.utils;

public class UmengStatistical {
}
