/*
 * Holds zoom settings: a string mode plus integer minimum, maximum, step size and speed; only the
 * mode has a setter, and the rest are read through getters.
 */
package com.norrarix.takephoto.config;

public class ZoomConfig
{
	private String zoomMode;
	private int minZoom;
	private int maxZoom;
	private int stepSize;
	private int zoomSpeed;

	public void setZoomMode(String zoomMode) {
		this.zoomMode = zoomMode;
	}


	public int getMaxZoom() {
		return this.maxZoom;
	}

	public String getZoomMode() {
		return this.zoomMode;
	}

	public int getStepSize() {
		return this.stepSize;
	}

	public int getZoomSpeed() {
		return this.zoomSpeed;
	}

	public int getMinZoom() {
		return this.minZoom;
	}
}
