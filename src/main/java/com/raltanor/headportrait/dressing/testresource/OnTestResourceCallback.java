/*
 * Single no-argument callback signalling that test resource work has finished.
 */
package com.raltanor.headportrait.dressing.testresource;

import com.raltanor.headportrait.utils.NotProguard;

@NotProguard
public interface OnTestResourceCallback {
	void finish();
}
