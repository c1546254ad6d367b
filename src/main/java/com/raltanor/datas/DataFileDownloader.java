/*
 * A downloader that stamps the cached file's info with the version passed in and saves the file
 * under pixStr as its name.
 */
package com.raltanor.datas;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;

import okhttp3.OkHttpClient;

public class DataFileDownloader extends FileDownloader{

    private int version;

    public DataFileDownloader(Context context, String request, String pixStr, int version, FileCacher fileCacher, boolean isCache, int connecttimeout,OkHttpClient httpClient, OnFileDownloadListener onFileDownloadListener) {
        // The superclass takes connecttimeout before pixStr, which is not the order of this
        // constructor's own parameters.
        super(context, request, connecttimeout, pixStr, fileCacher, isCache, httpClient,onFileDownloadListener);
        this.version = version;
    }

    @Override
    public FileInfo getFileInfo() {
        FileInfo fileInfo = new FileInfo();
        // Only version is set, so filePath stays null and isBuildin stays false.
        fileInfo.version = version;
        return fileInfo;
    }

    @Override
    public String getSaveName() {
        return pixStr;
    }
}
