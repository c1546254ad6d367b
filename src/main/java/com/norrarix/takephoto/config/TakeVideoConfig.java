/*
 * Holds a video path string that can only be read, through its getter.
 */
package com.norrarix.takephoto.config;

/**
 * 录制视频配置
 */
public class  TakeVideoConfig
{
	private String videoPath;

	public String getVideoPath() {
		return videoPath;
	}
}
