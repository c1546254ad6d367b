/*
 * A FileDownloader whose save name is the inherited pixStr and whose file info carries the integer
 * num rather than the string version.
 */
package com.raltanor.headportrait.data;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;

public class DataFileDownloader extends FileDownloader {
    private int version;

    public DataFileDownloader(String url, String version, int num, FileCacher fileCacher, boolean oncopy, int thread, OnFileDownloadListener listener) {
        // Forwards the string version and thread count to FileDownloader in its own argument order
        // and keeps num for getFileInfo.
        super(url, thread, version, fileCacher, oncopy, listener);
        this.version = num;
    }

    @Override
    public String getSaveName() {
        return pixStr;
    }

    @Override
    public FileInfo getFileInfo() {
        // Each call builds a fresh FileInfo with only version set.
        FileInfo info = new FileInfo();
        info.version = version;
        return info;
    }
}
