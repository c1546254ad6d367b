/*
 * Holds a zoom configuration and a maximum count, both fixed when constructed and read back
 * through getters.
 */
package com.norrarix.takephoto.config;

public class Config {
	//聚焦配置对象
	private ZoomConfig zoomConfig;
	//最大张数
	private int maxCount = 0;


	public Config(boolean autoFocus, ZoomConfig zoomConfig, int maxCount, TakeVideoConfig takeVideoConfig) {
		this.zoomConfig = zoomConfig;
		this.maxCount = maxCount;
	}

	public ZoomConfig getZoomConfig() {
		return this.zoomConfig;
	}

	public int getMaxCount() {
		return this.maxCount;
	}
}
