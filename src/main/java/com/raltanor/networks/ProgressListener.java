/*
 * Receives upload percentages; ProgressEntity reports 0 first, then values up to 99.
 */
package com.raltanor.networks;

public interface ProgressListener {
	void update(int percentage);
}
