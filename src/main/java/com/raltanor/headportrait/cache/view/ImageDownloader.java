/*
 * Downloads one image off the UI thread and hands the result to a listener. startDownload runs a
 * fresh task on the shared executor that ImageCacher provides. With a cacher, the image is saved
 * to disk first and then decoded from its cached path; without one, it is fetched straight into a
 * Bitmap. The listener gets the url together with the bitmap, which may be null.
 */
package com.raltanor.headportrait.cache.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;

public class ImageDownloader {
    private String url;
    private DownLoader loader;
    private OnImageDownloadListener listener;
    public ImageCacher cacher;

    public ImageDownloader(String url, OnImageDownloadListener listener, ImageCacher cacher) {
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
    }

    /**
     * Does nothing before startDownload has run. cancel(true) may interrupt the worker thread, and
     * it makes AsyncTask call onCancelled instead of onPostExecute, so the listener is not told.
     */
    public void cancelDownload() {
        if (loader != null) {
            loader.cancel(true);
        }
    }

    public void startDownload() {
        loader = new DownLoader();
        try {
            loader.executeOnExecutor(ImageCacher.getExecutor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DownLoader extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            if (cacher != null) {
                ImageGetFromHttp.download(url, cacher);
                String localPath = cacher.getCachedPath(url);
                // The download left no cached file, so null is reported rather than decoding a
                // missing path.
                if (localPath == null) {
                    return null;
                }
                bitmap = BitmapFactory.decodeFile(localPath);
            } else {
                bitmap = ImageGetFromHttp.fetchBitmap(url);
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            listener.bitmapDownloaded(url, result);
        }
    }

    public interface OnImageDownloadListener {
        public void bitmapDownloaded(String url, Bitmap bitmap);
    }
}
