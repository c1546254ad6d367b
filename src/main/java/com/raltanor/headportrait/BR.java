/*
 * Declares an empty class in the headportrait package with no members.
 */
package com.raltanor.headportrait;

public class BR {
}
