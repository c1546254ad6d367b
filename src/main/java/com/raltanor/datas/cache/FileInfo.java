/*
 * Cache metadata for a file: version, path and built-in flag.
 */
package com.raltanor.datas.cache;

/**  缓存文件信息   */
public class FileInfo {
    public int version;
    public String filePath;

    public boolean isBuildin ;
}
