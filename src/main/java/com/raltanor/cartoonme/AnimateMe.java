/*
 * Public base type that AnimationResult extends; it declares no members of its own.
 */
package com.raltanor.cartoonme;

public class AnimateMe {
}
