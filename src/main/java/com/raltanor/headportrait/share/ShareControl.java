/*
 * Declares an empty class with no state and no behaviour.
 */
package com.raltanor.headportrait.share;

public class ShareControl {
}
