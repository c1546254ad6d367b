package com.raltanor.headportrait.downmanager.downloadapk;

import java.io.File;

/**
 * The end of an APK download: the saved file, or a failure.
 */
public interface IDownloadAPKListener {
    void onDownloadSuccess(File apkFile);

    void fail();
}
