package com.raltanor.headportrait.downloadzip;

/**
 * DownloadZipService calls this with block 200 and a null bundle.
 */
public interface CallBackListener {
    //200为success
    void CallBack(int block, Object bundle);
}
