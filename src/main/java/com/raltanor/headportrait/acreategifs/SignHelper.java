/*
 * Declares an empty class with no members, so it holds no state.
 */
package com.raltanor.headportrait.acreategifs;

public class SignHelper {
}
