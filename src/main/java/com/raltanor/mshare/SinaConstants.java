/*
 * Declares an empty interface with no constants or methods.
 */
package com.raltanor.mshare;

public interface SinaConstants {
}
