/*
 * Single-method callback receiving a boolean parse status and frame index.
 */
package com.raltanor.utils.gif;

public interface GifAction {
	public void parseOk(boolean parseStatus, int frameIndex);
}
