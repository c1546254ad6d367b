/*
 * Runs one image fetch in the background and reports when it ends. start submits a new DownLoader
 * to the executor from ImageCacher; the task passes the URL and cacher to ImageGetFromHttp, then
 * hands the listener the URL and local path given at construction.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.os.AsyncTask;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;

public class ImageDownloader {

    public ImageCacher cacher;
    private String imageUrl = "";
    private String localPath = "";
    private OnImageDownloadListener listener;
    private DownLoader downLoader;

    public ImageDownloader(String imageUrl, String localPath, OnImageDownloadListener listener, ImageCacher cacher) {
        this.imageUrl = imageUrl;
        this.localPath = localPath;
        this.listener = listener;
        this.cacher = cacher;
    }

    /**
     * Each call builds a fresh task, since an AsyncTask runs only once; if submitting throws, the
     * error is printed and the listener is not called.
     */
    public void start() {
        downLoader = new DownLoader();
        try {
            downLoader.executeOnExecutor(ImageCacher.getExecutor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before start; once cancelled, AsyncTask skips onPostExecute, so the listener
     * gets no callback.
     */
    public void cancel() {
        if (downLoader != null) {
            downLoader.cancel(true);
        }
    }


    class DownLoader extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected Void doInBackground(String... params) {
            if (cacher != null) {
                // Only imageUrl and the cacher are passed on; localPath is used just in the
                // callback. Without a cacher nothing is fetched, but the listener is still
                // notified.
                ImageGetFromHttp.download(imageUrl, cacher);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onProgress(progress);
        }

        protected void onProgress(Integer... progress) {

        }

        /**
         * Runs on the main thread, where the listener is called, so the listener must not be null.
         */
        protected void onPostExecute(Void result) {
            onDownloadFinished(result);
        }

        protected void onDownloadFinished(Void result) {
            listener.onImageDownloaded(imageUrl, localPath);
        }
    }


    public interface OnImageDownloadListener {
        void onImageDownloaded(String url, String localPath);
    }
}
