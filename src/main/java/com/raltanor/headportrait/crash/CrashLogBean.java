/*
 * Declares an empty class with no fields or methods.
 */
package com.raltanor.headportrait.crash;

public class CrashLogBean {
}
