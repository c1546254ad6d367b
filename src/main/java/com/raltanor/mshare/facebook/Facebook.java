/*
 * Empty public class with no members or behavior.
 */
package com.raltanor.mshare.facebook;

public class Facebook {
}
