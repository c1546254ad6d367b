/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.raltanor.mshare;

public class Facebook {
}
