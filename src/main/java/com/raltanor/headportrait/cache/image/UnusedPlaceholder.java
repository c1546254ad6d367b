/*
 * Declares an empty final class with no members of its own.
 */
package com.raltanor.headportrait.cache.image;

public final class UnusedPlaceholder {
}
