/*
 * Receives upload progress from ProgressEntity as a percentage from 0 to 99.
 */
package com.raltanor.headportrait.utils.networks;

public interface ProgressListener {
	
	void update(final int totalProgress);
}
