/*
 * Icon and source paths for one drawn item.
 */
package com.raltanor.headportrait.data.entities.remote;

/**
 * 绘制的路径
 */
public class PathList {
    public String IcoPath;
    public String SourcePath;
}
