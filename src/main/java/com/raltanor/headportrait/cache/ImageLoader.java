/*
 * Provides an ImageView that decodes an image file off the UI thread and shows the result.
 * DecodeBitmapTask first reads the file's bounds. It then decodes the file with a sample size
 * derived from maxWidth and maxHeight, or from a 4000 by 4000 bound when sizeLimited is false, and
 * rotates it by the degrees BitmapUtils reads from the file. On the UI thread the optional
 * ImageBitmapChange hook may replace the bitmap before it is shown and kept in the bitmap field,
 * which onDetachedFromWindow later recycles.
 */
package com.raltanor.headportrait.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.utils.BitmapUtils;


public class ImageLoader extends ImageView {

    private DecodeBitmapTask task = null;
    private Boolean sizeLimited = true;
    private String imagePath = null;
    private int maxWidth = 0;
    private int maxHeight = 0;

    private ImageBitmapChange bitmapChange = null;
    private Bitmap bitmap = null;
    public Context context;

    public ImageLoader(Context context, AttributeSet attSet) {
        super(context, attSet);
        this.context = context;
    }

    public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Its path and imageLoader fields must be set before execute(), because doInBackground reads
     * both without a null check.
     */
    public class DecodeBitmapTask extends AsyncTask<Void, Integer, Bitmap> {

        String path;
        ImageLoader imageLoader;

        @Override
        protected Bitmap doInBackground(Void... params) {
            BitmapFactory.Options mBitmapOptions;
            mBitmapOptions = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, so the sample size can be chosen
            // before any pixels are allocated.
            mBitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, mBitmapOptions);
            if (imageLoader.sizeLimited) {
                mBitmapOptions.inSampleSize = BitmapUtils.calculateInSampleSize(mBitmapOptions, imageLoader.maxWidth, imageLoader.maxHeight);
            } else {
                mBitmapOptions.inSampleSize = BitmapUtils.calculateInSampleSize(mBitmapOptions, 4000,4000);
            }

            mBitmapOptions.inJustDecodeBounds = false;
            mBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap mBitmap = BitmapFactory.decodeFile(path, mBitmapOptions);

            // A file that cannot be decoded yields null, which onPostExecute passes on and shows
            // as an empty view.
            if (null == mBitmap) {
                return null;
            }

            int degrees;
            if (path != null && path != "" && !path.isEmpty())
                degrees = BitmapUtils.readPictureDegree(path);
            else
                degrees = 0;

            if (degrees != 0) {
                Bitmap bmp = mBitmap;
                int w = bmp.getWidth();
                int h = bmp.getHeight();

                Matrix mtx = new Matrix();
                // Rotation turns about the centre, and createBitmap sizes the output to the
                // rotated bounds, so a 90-degree turn of a 400 by 300 bitmap gives 300 by 400.
                mtx.postRotate(degrees, w / 2, h / 2);

                mBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, true);

                // createBitmap can hand back the source itself, so the source is recycled only
                // when a new bitmap was made.
                if (mBitmap != bmp) {
                    bmp.recycle();
                }
            }

            return mBitmap;
        }

        @Override
        protected void onCancelled(Bitmap result) {
            if (null != result && !result.isRecycled()) {
                result.recycle();
                result = null;
            }
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // The hook also receives null when decoding failed.
            if (imageLoader.bitmapChange != null)
                result = imageLoader.bitmapChange.change(result);
            imageLoader.setImageBitmap(result);
            // Kept so onDetachedFromWindow can recycle it.
            imageLoader.bitmap = result;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;

            // The view is cleared so it never draws the recycled bitmap.
            setImageBitmap(null);
        }
    }

    public interface ImageBitmapChange {
        Bitmap change(Bitmap bitmap);
    }
}
