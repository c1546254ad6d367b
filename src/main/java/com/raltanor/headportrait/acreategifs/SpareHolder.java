/*
 * Declares a final class with an empty body: no fields, methods or constructors.
 */
package com.raltanor.headportrait.acreategifs;

public final class SpareHolder {
}
