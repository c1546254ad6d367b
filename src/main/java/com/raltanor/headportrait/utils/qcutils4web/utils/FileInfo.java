/*
 * Holds an image's pixel width and height and its file size in bytes.
 */
package com.raltanor.headportrait.utils.qcutils4web.utils;

public class FileInfo {
    public int width;
    public int height;
    public long size;
}
