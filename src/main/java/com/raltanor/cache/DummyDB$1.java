/*
 * Declares an empty package-private class with no members.
 */
package com.raltanor.cache;

class DummyDB$1 {
}
