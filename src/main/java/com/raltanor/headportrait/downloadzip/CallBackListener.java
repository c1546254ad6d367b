package com.raltanor.headportrait.downloadzip;

/**
 * DownloadZipService calls this with a null bundle and block 200 once the file is saved, or the
 * server's error status.
 */
public interface CallBackListener {
    //200为success
    void CallBack(int block, Object bundle);
}
