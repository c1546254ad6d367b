/*
 * Single-method callback interface whose finish takes no arguments and returns nothing.
 */
package com.raltanor.headportrait.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public interface OnTestResourceCallback {
    void finish();
}
