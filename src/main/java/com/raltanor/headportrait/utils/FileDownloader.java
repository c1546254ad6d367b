/*
 * Downloads a URL into a FileCacher and hands the cached file path, or null, to an
 * OnFileDownloadListener. In sync mode startDownload does the work on the calling thread and
 * returns the path; otherwise it runs a DownLoader AsyncTask on a shared pool and returns null at
 * once. The async path starts a watchdog thread that reports a slow download after 5 s and, for
 * timeouts above 5000, reports failure once the timeout elapses. The listener field is cleared
 * after the async result, timeout or cancel is reported, so a later report finds it null.
 */
package com.raltanor.headportrait.utils;

import android.os.AsyncTask;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.cache.filedata.FileGetFromHttp;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.crash.CrashApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloader {
    private static final long DOWNLOAD_SLOW_TIMEOUT = 5000;
    /**
     * Created lazily by the first async download and shared by all instances.
     */
    private static ExecutorService cachedThreadPool;
    FileCacher cacher;
    private DownLoader downLoader;
    private boolean isSync;
    /**
     * Appended to the URL to form the cache key; when null, the URL alone is the key.
     */
    protected String pixStr;
    OnFileDownloadListener listener;
    /**
     * Stays -1 unless a constructor sets it; it is passed to FileGetFromHttp, and only values
     * above 5000 enable the watchdog's timeout report.
     */
    int timeout = -1;
    String url;

    public FileDownloader(String url, FileCacher cacher, boolean isSync, OnFileDownloadListener listener) {
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.isSync = isSync;
    }

    public FileDownloader(String url, String pixStr, FileCacher cacher, boolean isSync, OnFileDownloadListener listener) {
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.pixStr = pixStr;
        this.isSync = isSync;
    }

    public FileDownloader(String url, int timeout, FileCacher cacher, boolean isSync, OnFileDownloadListener listener) {
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.isSync = isSync;
        this.timeout = timeout;
    }

    public FileDownloader(String url, int timeout, String pixStr, FileCacher cacher, boolean isSync, OnFileDownloadListener listener) {
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.pixStr = pixStr;
        this.isSync = isSync;
        this.timeout = timeout;
    }

    public static ExecutorService newCachedThreadPool() {
        // No core threads and a SynchronousQueue: each task goes straight to an idle thread or a
        // new one, with no upper bound, and idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue());
    }

    public String startDownload() {
        String savePath = null;
        if (!this.isSync) {
            try {
                this.downLoader = new DownLoader(this);
                if (cachedThreadPool == null) {
                    cachedThreadPool = newCachedThreadPool();
                }
                // The empty array fills the varargs of doInBackground; the task reads the URL from
                // the downloader itself.
                this.downLoader.executeOnExecutor(cachedThreadPool, new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // A task that fails to start is reported as a failed download with a null path.
                if (this.listener != null) {
                    this.listener.downloaded(this.url, null);
                }
            }
        } else {
            String saveName = getSaveName();
            // On failure savePath stays null and the listener is not called, so only the return
            // value tells the caller.
            boolean complete = FileGetFromHttp.downloadFile(this.url, saveName, this.timeout, this.cacher);
            if (complete) {
                FileInfo info = getFileInfo();
                savePath = this.cacher.getFilePathFromCache(saveName);
                if (info != null) {
                    info.filePath = savePath;
                    this.cacher.saveFileInfo(saveName, info);
                }
                if (this.listener != null) {
                    this.listener.downloaded(this.url, savePath);
                }
            }
        }
        return savePath;
    }

    public void cancel() {
        if (this.downLoader != null && !this.downLoader.isCancelled()) {
            try {
                this.downLoader.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: pixStr "64" gives the key "<url>.pix=64", so each pixStr of one URL gets its own
     * cache key.
     */
    public String getSaveName() {
        if (this.pixStr == null) {
            return this.url;
        }
        return String.format("%s.pix=%s", new Object[]{this.url, this.pixStr});
    }

    /**
     * Returns null here, so the info-saving branches run only when a subclass overrides it.
     */
    public FileInfo getFileInfo() {
        return null;
    }

    /**
     * Only downloaded must be implemented; the slow and cancel hooks do nothing by default.
     */
    public abstract static class OnFileDownloadListener {
        public void onCanceled() {
        }

        public void onDownloadSlow() {
        }

        public abstract void downloaded(String url, String savePath);
    }

    static class DownLoader extends AsyncTask<String, Integer, String> {
        private Thread watchdogThread;
        final FileDownloader downloader;

        DownLoader(FileDownloader downloader) {
            this.downloader = downloader;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... uris) {
            // Runs beside the download; onDownloadSlow is called on this watchdog thread, not the
            // UI thread.
            this.watchdogThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000L);
                        if (downloader.listener != null) {
                            downloader.listener.onDownloadSlow();
                        }
                        // Example: a timeout of 8000 sleeps 3000 more, so failure is reported 8 s
                        // after start while the download may still be running.
                        if (downloader.timeout > 5000L) {
                            Thread.sleep(downloader.timeout - 5000L);
                            CrashApplication.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloader.listener != null) {
                                        downloader.listener.downloaded(downloader.url, null);
                                        // Clearing the listener keeps onPostExecute from reporting
                                        // a second result after the timeout.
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
            // Same steps as the sync branch of startDownload, but run on the task's worker thread.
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
            // Stopping the watchdog first keeps it from reporting slowness or a timeout once a
            // result exists.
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
            // Cleared even when already null, so any later timeout runnable reports nothing.
            this.downloader.listener = null;
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after a cancel, so the listener gets
            // onCanceled rather than downloaded.
            if (this.watchdogThread != null) {
                try {
                    this.watchdogThread.interrupt();
                    this.watchdogThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.downloader.listener != null) {
                this.downloader.listener.onCanceled();
            }
            this.downloader.listener = null;
        }
    }
}
