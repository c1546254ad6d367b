/*
 * Loads one image URL into a Bitmap off the main thread and reports it to an
 * OnImageDownloadListener on the main thread. startDownload runs a DownLoader AsyncTask on the
 * executor from ImageCacher. With an imageCacher, the image goes through that cache and is decoded
 * from its file. Otherwise it is fetched straight into a Bitmap.
 */
package com.raltanor.headportrait.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;

public class ImageDownloader {

    private String url;

    /**
     * Holds only the task from the latest startDownload, which is the one cancelDownload reaches.
     */
    private DownLoader task;

    private OnImageDownloadListener listener;
    public ImageCacher imageCacher;

    public ImageDownloader(String url, OnImageDownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public ImageDownloader(String url, OnImageDownloadListener listener, ImageCacher imageCacher) {
        this.url = url;
        this.listener = listener;
        this.imageCacher = imageCacher;
    }



    public void startDownload() {
        task = new DownLoader();
        try {
            // No parameters are passed, so the task reads the url field instead. A failure to
            // start is printed and produces no callback.
            task.executeOnExecutor(ImageCacher.getExecutor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelDownload() {
        // Interrupting the task makes AsyncTask skip onPostExecute, so the listener hears nothing
        // about a cancelled download.
        if (task != null)
            task.cancel(true);
    }

    class DownLoader extends AsyncTask<String, Integer, Bitmap> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            deliverBitmap(result);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {

            handleProgress(values);
        }

        /**
         * 在子线程执行，进行耗时的下载等操作
         */
        protected Bitmap loadBitmap(String... params) {
            Bitmap ret = null;
            if (imageCacher != null) {
                ImageGetFromHttp.download(url, imageCacher);
                String md5Str = imageCacher.getCachedPath(url);
                // A null cached path for url yields a null Bitmap rather than an exception.
                if (md5Str == null) {
                    ret = null;
                } else {
                    ret = BitmapFactory.decodeFile(md5Str);
                }
            } else {
                ret = ImageGetFromHttp.fetchBitmap(url);
            }
            return ret;
        }

        /**
         * 在主线程执行，通过回调OnImageDownloadListener的bitmapDownloaded方法，通知客户端Bitmap的下载结果。
         */
        protected void deliverBitmap(Bitmap bitmap) {
            // listener must be non-null. The bitmap is null when loading produced nothing.
            listener.bitmapDownloaded(url, bitmap);
        }

        protected void handleProgress(Integer... values) {
        }

    }

    /**
     * 回调，在Bitmap下载结束后调用。
     */
    public interface OnImageDownloadListener {
        public void bitmapDownloaded(String url, Bitmap bitmap);
    }

}
