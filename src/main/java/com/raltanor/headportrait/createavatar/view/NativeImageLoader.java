/*
 * Decodes a local image file off the main thread at a reduced sample size, rotates it by the angle
 * BitmapUtils reports for the path, and hands the result to a callback. loadNativeImage runs an
 * ImageLoader task on the shared two-thread pool. Its doInBackground calls decodeSampledBitmap,
 * which calls calculateInSampleSize, and onPostExecute delivers the bitmap or null. Only the
 * newest task is kept for cancel.
 */
package com.raltanor.headportrait.createavatar.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;

import com.raltanor.headportrait.createavatar.util.CustomThreadPool;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.ScreenConstants;

public class NativeImageLoader {

    public interface NativeImageCallBack {

        void onImageLoaded(Bitmap bitmap, String path);
    }

    /**
     * 计算图片缩放比例
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // A zero width or height, as when loadNativeImage gets no Point, falls back to half the
        // screen size on both axes.
        if (reqWidth == 0 || reqHeight == 0) {
            reqWidth = ScreenConstants.getScreenWidth() / 2;
            reqHeight = ScreenConstants.getScreenHeight() / 2;
        }
        float radio = 1;
        // Each axis is compared with its requested size. Example: 4000x3000 with 540x960 gives
        // ratios 7.4 and 3.1; the smaller truncates to 3.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            final float ratioWidth = options.outWidth / (float) reqWidth;
            final float ratioHeight = options.outHeight / (float) reqHeight;
            radio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
        }
        // When only one axis exceeds its request, the smaller ratio can be below 1: 1000x500
        // against 540x960 gives 0.52 and so 0. BitmapFactory treats any inSampleSize of 1 or less
        // as 1.
        return (int) radio;
    }

    /**
     * 先压缩，再旋转一次。
     */
    private Bitmap decodeSampledBitmap(String path, int reqWidth,
                                 int reqHeight) {

        try {
            // 获得图片的宽、高
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and loads
            // no pixels.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            // 计算缩放比例
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            // 完整解析图片返回bitmap
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            int angle = 0;
            if(path != null && path != "" && !path.isEmpty()){
                angle = BitmapUtils.readPictureDegree(path);
            }
            if (angle != 0) {
                int wid = bitmap.getWidth();
                int hight = bitmap.getHeight();
                Matrix mat = new Matrix();
                mat.postRotate(angle,wid / 2, hight / 2);// 旋转angle度
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, wid, hight, mat,
                        true);
                // createBitmap can return the source itself, and recycling it then would destroy
                // the result, so only a distinct copy replaces it.
                if (b2 != bitmap) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            }
            return bitmap;
        }catch (Exception x){
            x.printStackTrace();
            return null;
        }
    }

    public void cancel() {
        // Only the task from the latest loadNativeImage call is reachable here; earlier tasks keep
        // running.
        if (currentLoader != null && !currentLoader.isCancelled()) {
            currentLoader.cancel(true);
        }
    }

    private ImageLoader currentLoader = null;

    public void loadNativeImage(boolean animStart, String path, Point p,
                          NativeImageCallBack call) {

        currentLoader = new ImageLoader(path, p, call);
        try {
            currentLoader.executeOnExecutor(CustomThreadPool.getInstance().getExecutor());
        } catch (Exception pex) {
            pex.printStackTrace();
        }
    }

    class ImageLoader extends AsyncTask<String, Integer, Bitmap> {

        private String path;
        private Point size;
        private NativeImageCallBack callback;


        public ImageLoader(String path, Point p, NativeImageCallBack nativeImageCallBack) {
            this.path = path;
            size = p;
            callback = nativeImageCallBack;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            return decodeSampledBitmap(path,
                    size == null ? 0 : size.x, size == null ? 0 : size.y);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread after the decode; a cancelled task does not get here.
            callback.onImageLoaded(bitmap, path);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
        }
    }

}
