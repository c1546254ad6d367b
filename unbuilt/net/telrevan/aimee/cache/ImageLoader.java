/*
 * An ImageView that decodes a local image file off the main thread and shows it downsampled and
 * turned upright. DecodeBitmapTask first reads only the image bounds, then picks a sample size
 * from the view size or from a 4000 by 4000 cap. It decodes as ARGB_8888 and rotates by the angle
 * from BitmapUtils.readPictureDegree. On the UI thread, the optional ImageBitmapChange may
 * transform the result, which is then shown and kept in currentBitmap. Detaching from the window
 * recycles that bitmap and clears the image, so the bitmap must not be shared with other views.
 */
package net.telrevan.aimee.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrevan.aimee.utils.BitmapUtils;

public class ImageLoader extends ImageView {

    // 异步解码bitmap的任务
    private DecodeBitmapTask decodeTask = null;
    // 解码bitmap时，是否从ImageView的大小获取采样率
    private Boolean sizeFromView = true;
    // bitmap的路径
    private String imagePath = null;
    // 可视控件的宽度 (pixel)
    private int viewWidth = 0;
    // 可视控件的高度 (pixel)
    private int viewHeight = 0;
    // 对bitmap的修改
    private ImageBitmapChange bitmapChangeListener = null;
    /**
     * This is the last bitmap a decode task delivered; the view owns it and recycles it on detach.
     */
    private Bitmap currentBitmap = null;

    public ImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    public Context context;





    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only a live bitmap is recycled, and the image is cleared afterwards so the view never
        // draws a recycled bitmap.
        if (currentBitmap != null && (false == currentBitmap.isRecycled())
                ) {
            currentBitmap.recycle();
            currentBitmap = null;
            this.setImageBitmap(null);
        }
    }

    /**
     * 异步解码，加载图片
     */
    public class DecodeBitmapTask extends AsyncTask<Void, Integer, Bitmap>{
        /**
         * Both owner and path must be set before execute, because doInBackground reads both.
         */
        ImageLoader owner;
        String path;


        /**
         * 异步加载的主方法
         * @param params
         * @return
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // 只获取控件的bitmap的高度和宽度
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile returns no pixels and only fills outWidth
            // and outHeight, which calculateInSampleSize reads.
            BitmapFactory.decodeFile(path, options);
            if (owner.sizeFromView) {
                // 根据目标的大小设置bitmap的采样率
                options.inSampleSize = net.telrevan.aimee.utils.BitmapUtils.calculateInSampleSize(
                        options, owner.viewWidth, owner.viewHeight);
            } else {
                // 根据目标的大小设置bitmap的采样率
                options.inSampleSize = net.telrevan.aimee.utils.BitmapUtils.calculateInSampleSize(
                        options, 4000, 4000);
            }
            // This must be reset before the real decode; otherwise the second decodeFile would
            // again return no bitmap.
            options.inJustDecodeBounds = false;

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A missing or unreadable file yields null, which onPostExecute passes to the listener
            // and then to setImageBitmap.
            if (bitmap == null) {
                return null;
            }

            int angle = 0;

            if (null != path && "" != path && !path.isEmpty()) {

                angle = net.telrevan.aimee.utils.BitmapUtils.readPictureDegree(path);
            }

            if (angle != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Matrix m = new Matrix();
                // The bitmap rotates about its center, and createBitmap sizes the result to the
                // rotated bounds, so 90 degrees turns a 400x300 bitmap into 300x400.
                m.postRotate(angle, width/2, height/2);
                Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                // createBitmap can return the source itself, so the source is recycled only when a
                // distinct bitmap came back.
                if (dstbmp != bitmap) {
                    bitmap.recycle();
                    bitmap = dstbmp;
                }

            }

            return bitmap;
        };


        @Override
        protected void onCancelled(Bitmap bitmap) {
            if (bitmap != null && false == bitmap.isRecycled()
                    ) {
                bitmap.recycle();
                bitmap = null;
            }
            super.onCancelled(bitmap);
        }

        /**
         * 异步加载主方法执行完成的回调函数
         * @param result
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // The listener runs on the UI thread, and the bitmap it returns, possibly a new one,
            // is the one shown and later recycled.
            if (null != owner.bitmapChangeListener) {
                result = owner.bitmapChangeListener.transform(result);
            }
            owner.setImageBitmap(result);

            // Recording the bitmap here is what lets onDetachedFromWindow recycle it.
            owner.currentBitmap = result;
        }
    }

    /**
     * 回调函数接口，进行其他画图
     */
    public interface ImageBitmapChange {

        /**
         * 对bitmap进行图形的构造
         * @param source  传入原始的bitmap
         * @return 返回画图后的bitmap
         */
        public Bitmap transform(Bitmap source);

    }
}
