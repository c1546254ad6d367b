/*
 * Single-method callback that receives an int left position when a view changes.
 */
package com.raltanor.headportrait.daohang;

public interface OnViewChangeListener {

	public void onViewChanged(int viewLeft);
}
