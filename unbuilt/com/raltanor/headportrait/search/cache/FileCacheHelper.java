/*
 * Bridges FileCache to HTTP downloads. A provider hands the cache a Downloader, whose load stores
 * the local path and callback and submits its task to the shared four-thread priority pool. That
 * task calls download, which streams the response into the file and returns a status code. When
 * the cache finishes, FileCacheHandler forwards the item's path, or status 0, to the listener,
 * using the tag-aware methods when the listener is an ICompleteListener.
 */
package com.raltanor.headportrait.search.cache;

import android.view.View;

import com.raltanor.cache.FileCache;
import com.raltanor.cache.PrioritiedRunnable;
import com.raltanor.cache.PrioritiedThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Future;

public class FileCacheHelper {

    /**
     * One pool shared by every Downloader; setPriority reorders tasks within it.
     */
    static PrioritiedThreadPool threadPool = new PrioritiedThreadPool(4);
    /**
     * Maps a cache key to the token the cache passed in the most recent getLoader call for that
     * key.
     */
    public static final HashMap<String, FileCache.LoaderToken> tokenMap = new HashMap<>();

    /**
     * Cache callback that carries a view and tag through to the listener. A non-null item yields
     * its path; a null item or any exception yields status 0. Each result goes to the tag-aware
     * method if the listener implements ICompleteListener, otherwise to the base method.
     */
    class FileCacheHandler implements FileCache.Callback<FileCache.FileCacheItem> {
        private View view;
        private String tag;
        private IGetDataCompleteListener listener;

        @Override
        public void onResult(FileCache.FileCacheItem item) {
            try {
                if (item != null) {//非空
                    if (listener != null) {
                        if (listener instanceof ICompleteListener) {
                            ((ICompleteListener) listener).onLoadedWithPathAndTag(view, item.getPath(), tag);
                        } else {
                            listener.onDataLoadedWithPath(view, item.getPath());
                        }
                    }
                    // Released only after the listener call; if the listener throws, the release
                    // is skipped and the catch below reports status 0.
                    item.release();
                } else {//无法加载出图片
                    if (listener != null) {
                        if (listener instanceof ICompleteListener) {
                            ((ICompleteListener) listener).onLoadStatus(view, 0, tag);
                        } else {
                            listener.onDataLoaded(view, 0);
                        }
                    }
                }
            } catch (Exception e) {//异常情况处理
                e.printStackTrace();
                if (listener != null) {
                    if (listener instanceof ICompleteListener) {
                        ((ICompleteListener) listener).onLoadStatus(view, 0, tag);
                    } else {
                        listener.onDataLoaded(view, 0);
                    }
                }
            }
        }
    }

    /**
     * 得到缓存数据监听
     */
    public interface IGetDataCompleteListener {
        /**
         * 拿到数据
         */
        void onDataLoadedWithPath(View view, String data);

        /**
         * 拿到图片状态
         */
        void onDataLoaded(View view, int status);
    }

    /**
     * Richer listener: implementers also receive the tag with results, and get onLoadStart from
     * the task just before the download begins.
     */
    public interface ICompleteListener extends IGetDataCompleteListener {
        /**
         * 拿到tag
         */
        void onLoadedWithPathAndTag(View view, String data, String tag);

        /**
         * 拿到状态
         */
        void onLoadStatus(View view, int data, String tag);

        /**
         * 开始下载
         */
        void onLoadStart(View view);
    }

    /**
     * Loader that runs one download in the shared pool. pool and task must be set before load is
     * called, because load submits task at once; url holds the local destination path, not the
     * remote address.
     */
    static class Downloader implements FileCache.Loader {
        String url;
        FileCache.Callback<Integer> callback;
        Future<?> future;
        PrioritiedThreadPool pool;
        PrioritiedRunnable task;

        boolean started;

        @Override
        public boolean load(String url, FileCache.Callback<Integer> callback) {
            this.url = url;
            this.callback = callback;
            // Returns true straight away; the outcome arrives later when the task calls callback.
            this.future = pool.submit(task);
            return true;
        }

        /**
         * Copies remoteUrl into the file at path. Returns 1000 after a full copy on HTTP 200, 2100
         * on 404, 2000 on any other status, and 2200 on any exception, such as a malformed URL, a
         * file that cannot be opened, or a failed read.
         */
        int download(String path, String remoteUrl) {
            HttpURLConnection connection = null;
            int rtn = 2000;
            try {
                URL url = new URL(remoteUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect waits up to 10 s; each read waits up to 30 s.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(30 * 1000);
                connection.setRequestProperty("Referer", "http://www.raltanor.com/");

                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                    try {
                        // The file is opened only after a 200, so error responses never create or
                        // truncate it. A failure mid-copy leaves a partial file and returns 2200.
                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(path)));
                        try {
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            out.close();
                            // Set only after close succeeds, so a failed final flush reports 2200
                            // rather than success.
                            rtn = 1000;
                        } finally {
                            out.close();
                        }
                    } finally {
                        try {
                            // Close errors on the input are swallowed so they cannot replace the
                            // result code.
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                } else if (responseCode == 404) {
                    rtn = 2100;
                } else {
                    rtn = 2000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                rtn = 2200;
            } finally {
                if (connection != null) {
                    // Runs on every path, including errors, so the connection is always released.
                    connection.disconnect();
                }
            }
            return rtn;
        }

        @Override
        public boolean isActive() {
            // Active until cancelled, and still active after a cancel once the task has started,
            // because cancel(false) does not stop a running download.
            return !future.isCancelled() || started;
        }

        @Override
        public void cancel() {
            // false means a running task is not interrupted; a task that has not started will see
            // isCancelled and report 2.
            future.cancel(false);
        }

        @Override
        public void setPriority(int flag) {
            // The new value is set on the task first, then the pool is told to reposition it.
            task.setPriority(flag);
            pool.updatePriority(task);
        }
    }
}
