/*
 * Declares an empty final class with no fields or methods.
 */
package com.raltanor.headportrait.acreategifs;

public final class EmptyHolderA {
}
