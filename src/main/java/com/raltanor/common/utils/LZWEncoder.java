/*
 * Declares an empty package-private class with no members.
 */
package com.raltanor.common.utils;

class LZWEncoder {
}
