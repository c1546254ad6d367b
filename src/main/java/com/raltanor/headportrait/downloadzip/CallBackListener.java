package com.raltanor.headportrait.downloadzip;

/**
 * DownloadZipService calls this with a null bundle and block 200 once the file is saved, the
 * server's error status, or -1 when reading or saving the file failed.
 */
public interface CallBackListener {
    //200为success
    void CallBack(int block, Object bundle);
}
