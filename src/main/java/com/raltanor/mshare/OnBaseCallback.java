/*
 * Empty marker interface that declares no methods.
 */
package com.raltanor.mshare;

public interface OnBaseCallback {
}
