/*
 * Callback interface with one no-argument hook, onReload, for reload events.
 */
package com.raltanor.headportrait.ecommerce.changehead;

/**
 * reload的接口
 *
 */

public interface OnReloadListener
{
	void onReload();
}
