/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.raltanor.headportrait.newdressings.operators;

public class NDResourceType {
}
