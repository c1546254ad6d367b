package com.raltanor.headportrait.utils;

import android.os.AsyncTask;

import com.raltanor.headportrait.cache.filedata.FileGetFromHttp;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.crash.CrashApplication;

/**
 * Runs the download while a watchdog thread reports slow or timed-out downloads.
 */
class FileDownloader$DownLoader extends AsyncTask<String, Integer, String> {
    private Thread watchdogThread;
    final FileDownloader downloader;

    FileDownloader$DownLoader(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... uris) {
        this.watchdogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reports slowness after 5 s. When timeout exceeds 5000 ms, it reports failure
                    // on the main thread once the full timeout has passed. For example, 12000
                    // gives slow at 5 s and failure at 12 s.
                    Thread.sleep(5000L);
                    if (downloader.listener != null) {
                        downloader.listener.onDownloadSlow();
                    }
                    if (downloader.timeout > 5000L) {
                        Thread.sleep(downloader.timeout - 5000L);
                        CrashApplication.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (downloader.listener != null) {
                                    downloader.listener.downloaded(downloader.url, null);
                                    // Clearing the listener means a later real result is not
                                    // delivered.
                                    downloader.listener = null;
                                }
                            }
                        });
                    }
                } catch (Exception ignore) {
                    // interrupted once the download has finished or was cancelled
                }
            }
        });
        this.watchdogThread.start();
        String saveName = this.downloader.getSaveName();
        try {
            Thread.sleep(30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String savePath;
        if (FileGetFromHttp.downloadFile(this.downloader.url, saveName, this.downloader.timeout, this.downloader.cacher)) {
            FileInfo fileInfo = this.downloader.getFileInfo();
            savePath = this.downloader.cacher.getFilePathFromCache(saveName);
            if (fileInfo != null) {
                fileInfo.filePath = savePath;
                this.downloader.cacher.saveFileInfo(saveName, fileInfo);
            }
        } else {
            savePath = null;
        }
        return savePath;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        // Interrupting stops any watchdog callback that has not fired yet.
        if (this.watchdogThread != null) {
            try {
                this.watchdogThread.interrupt();
                this.watchdogThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.downloader.listener != null) {
            this.downloader.listener.downloaded(this.downloader.url, result);
        }
        // Cleared so the listener receives at most one result.
        this.downloader.listener = null;
    }

    @Override
    protected void onCancelled() {
        if (this.watchdogThread != null) {
            try {
                this.watchdogThread.interrupt();
                this.watchdogThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancellation delivers onCanceled instead of downloaded.
        if (this.downloader.listener != null) {
            this.downloader.listener.onCanceled();
        }
        this.downloader.listener = null;
    }
}
