/*
 * Declares an empty public class that has no fields or methods.
 */
package com.raltanor.aaaddtowhatsapp;

public class WhitelistCheck {
}
