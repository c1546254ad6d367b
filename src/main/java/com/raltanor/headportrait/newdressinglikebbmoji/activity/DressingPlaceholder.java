/*
 * Declares an empty final class with no fields or methods.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.activity;

public final class DressingPlaceholder {
}
