/*
 * Declares a single callback, finish, with no parameters and no result.
 */
package com.raltanor.common.test.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public interface OnTestResourceCallback {
    void finish();
}
