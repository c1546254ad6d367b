/*
 * Declares an empty package-private interface nested inside a public holder class.
 */
package com.raltanor.renderutils;

public class Test {
    interface Onclick {
    }
}
