/*
 * Declares a callback with one no-argument method, onEnter, for implementers to run.
 */
package com.raltanor.common.listener;

public interface OnEnterFunctionListener {
	void onEnter();
}
