package com.raltanor.headportrait.utils;

/**
 * Only downloaded is required; the slow and cancel notices default to doing nothing.
 */
public abstract class FileDownloader$OnFileDownloadListener {
    public void onCanceled() {
    }

    public void onDownloadSlow() {
    }

    public abstract void downloaded(String url, String savePath);
}
