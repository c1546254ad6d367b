package com.norrarix.takephoto.config;

/**
 * 变焦配置
 */
public class ZoomConfigBuilder
{
}
