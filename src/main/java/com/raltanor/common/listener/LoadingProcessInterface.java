/*
 * Declares a single callback that receives loading progress as a float percentage.
 */
package com.raltanor.common.listener;

public interface LoadingProcessInterface {
	void setProgress(float percent);
}
