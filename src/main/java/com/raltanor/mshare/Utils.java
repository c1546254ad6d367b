/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltanor.mshare;

public class Utils {

}
