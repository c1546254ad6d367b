/*
 * Loads one chat image into a CustomerChatImgView by trying four sources in order: a cached copy
 * of the file downloaded for the request URL, a processed copy cached under the path, a file on
 * disk, and last a network download through ImageDownloader, which reports back through
 * onImageDownloaded. Cache hits are only read, by DecodeCacheBitmapTask. Disk and downloaded files
 * go through DecodeBitmapTask, which decodes, rotates, optionally scales and rounds them, and
 * saves the result back to ImageCacher. All tasks share one lazily created thread pool, and they
 * touch the view only if its tag still equals the requested path. loadImage relies on the view
 * given to setImageView, because every branch uses it.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.ecommerce.im.customview.CustomerChatImgView;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.utils.Print;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoaderCache implements ImageDownloader.OnImageDownloadListener {

    /**
     * The bounds start as 460 and 230 and are then passed through dpToPx, so at density 2.0 they
     * become 230 and 115 pixels. Only scaleBitmap reads them.
     */
    public ImageLoaderCache(Context context) {
        super();
        this.context = context;

        this.maxWidth = 460;// 图片最大显示宽度
        this.maxHeight = 460;// 图片最大显示高度
        this.minWidth = 230;// 图片最小显示宽度
        this.minHeight = 230;// 图片最小显示高度
        this.maxWidth = dpToPx(maxWidth);
        this.maxHeight = dpToPx(maxHeight);
        this.minWidth = dpToPx(minWidth);
        this.minHeight = dpToPx(minHeight);
    }

    public Context context = null;
    /**
     * When true, loadImage uses the thumb URL instead of the full URL, the local cache key gets a
     * "true" suffix, and DecodeBitmapTask skips the bounds pass and sampling.
     */
    public boolean useSecureUrl = false;
    /**
     * When true, decoded images are scaled to the min/max bounds and given rounded corners, and
     * cache keys get a "true" suffix, so rounded and plain copies are stored apart.
     */
    public boolean roundCorner = false;
    public ImageDownloader downloader = null;
    public CustomerChatImgView imageView = null;
    /**
     * Most recently started tasks. The showBitmap of each inner task cancels the one stored in
     * these fields.
     */
    private DecodeBitmapTask decodeTask = null;
    private DecodeCacheBitmapTask cacheDecodeTask = null;
    /**
     * Created on first use as a cached thread pool and shared by every task of this loader, so
     * decodes run in parallel instead of on AsyncTask's serial default.
     */
    private ExecutorService executor;

    private int maxWidth = 0;
    private int maxHeight = 0;
    private int minWidth = 0;
    private int minHeight = 0;


    public void setImageView(CustomerChatImgView imageView) {
        this.imageView = imageView;
    }

    public void setUseSecureUrl(boolean useSecureUrl) {
        this.useSecureUrl = useSecureUrl;
    }

    public void setRoundCorner(boolean roundCorner) {
        this.roundCorner = roundCorner;
    }

    /**
     * Picks the first source that has the image and starts one task for it. Exceptions thrown
     * while choosing are printed and swallowed, which leaves the view as it was or on the
     * placeholder.
     */
    public void loadImage(String imgPath) {
        Print.d("ImageLoaderCache", "ImageLoaderCache", "getImageFromPath图片路径：" + imgPath);

        if (cacheDecodeTask != null && decodeTask != null) {// 如果当前有任务，先取消任务
            if (downloader != null) {
                downloader.cancel();
            }
        }

        try {
            String requestUrl = "";

            // The request URL is also the cache key of a downloaded file, so thumb and full
            // versions are cached separately.
            if (useSecureUrl) {
                requestUrl = IMPicHttpUtil.getThumbUrl(imgPath);
            } else {
                requestUrl = IMPicHttpUtil.getFullUrl(imgPath);
            }

            ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);
            String filePath = imgPath;

            // Appending the boolean adds the text "true", which gives the secure-URL copy its own
            // key.
            if (useSecureUrl) {
                filePath = cacher.getCachedPath(filePath + useSecureUrl);
            } else {
                filePath = cacher.getCachedPath(filePath);
            }

            //图片本次就从网络读取并被缓存
            String downloadPath = cacher.getCachedPath(requestUrl);

            // First choice is a cached file downloaded for this URL. With a null cacheKey, the
            // task reads it by requestUrl.
            if (downloadPath != null) {
                cacheDecodeTask = new DecodeCacheBitmapTask(imgPath, requestUrl, this.imageView, cacher, null);

                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }

                Print.e("ImageLoaderCache", "ImageLoaderCache", "缓存的网络下载文件读取");

                cacheDecodeTask.executeOnExecutor(executor, new Void[0]);
            } else if (filePath != null) {//图片本次就从本地缓存读取
                String cacheKey = imgPath;

                if (roundCorner) {
                    cacheKey += roundCorner;
                }

                cacheDecodeTask = new DecodeCacheBitmapTask(imgPath, imgPath, this.imageView, cacher, cacheKey);

                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }

                Print.d("ImageLoaderCache", "ImageLoaderCache", "缓存的文件读取");

                cacheDecodeTask.executeOnExecutor(executor, new Void[0]);
            } else if (imgPath != null && cacher.fileExists(imgPath)) {//图片本次就从sd卡读取并被缓存,sd卡上存在目标文件才开始读取
                imageView.setImageResource(R.drawable.topicdefaults);
                String cacheKey = imgPath;

                if (roundCorner) {
                    cacheKey += roundCorner;
                }

                decodeTask = new DecodeBitmapTask(imgPath, imgPath, this.imageView, cacheKey);

                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }

                Print.d("ImageLoaderCache", "ImageLoaderCache", "SD卡读取");

                decodeTask.executeOnExecutor(executor, new Void[0]);
            } else {
                imageView.setImageResource(R.drawable.topicdefaults);
                Print.d("ImageLoaderCache", "ImageLoaderCache", "联网下载");

                if (downloader != null) {
                    downloader.cancel();
                    downloader = null;
                }

                downloader = new ImageDownloader(imgPath, requestUrl, this, cacher);
                downloader.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageDownloaded(String imgPath, String requestUrl) {
        String filePath = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context).getCachedPath(requestUrl);
        decodeTask = new DecodeBitmapTask(imgPath, filePath, this.imageView, requestUrl);

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        decodeTask.executeOnExecutor(executor, new Void[0]);
    }

    /**
     * Reads an already processed bitmap from ImageCacher on the pool and shows it. No decoding,
     * rotation or scaling happens here.
     */
    public class DecodeCacheBitmapTask extends AsyncTask {

        String url = null;
        String filePath = null;
        CustomerChatImgView imageView = null;
        ImageCacher cacher = null;
        String cacheKey = null;
        Bitmap bitmap = null;

        public DecodeCacheBitmapTask(String url, String filePath, CustomerChatImgView imageView, ImageCacher cacher, String cacheKey) {
            this.url = url;
            this.filePath = filePath;
            this.imageView = imageView;
            this.cacher = cacher;
            this.cacheKey = cacheKey;
        }

        /**
         * Sets the bitmap only when it is usable and the view's tag still equals url, so a view
         * that was reused for another path keeps its current image.
         */
        protected void showBitmap(Bitmap result) {
            Print.d("ImageLoaderCache", "ImageLoaderCache", "DecodeCacheBitmapTask要显示图片了：" + filePath);

            if (result != null && !result.isRecycled()) {
                Object tag = imageView.getTag();

                if (tag != null && tag.equals(url)) {
                    Print.d("ImageLoaderCache", "ImageLoaderCache", "DecodeCacheBitmapTask图片路径：" + url + "-" + cacheKey);
                    imageView.setImageBitmap(result);
                    //直接更新
                    cacheDecodeTask.cancel(true);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            return decodeFromCache((Void[]) objs);
        }

        /**
         * Reads by cacheKey when one was given, otherwise by filePath. The result is kept in the
         * field so the cancel handlers can recycle it.
         */
        protected Bitmap decodeFromCache(Void... params) {
            if (cacheKey == null) {
                bitmap = cacher.getBitmap(filePath);
            } else {
                bitmap = cacher.getBitmap(cacheKey);
            }

            return bitmap;
        }

        @Override
        protected void onCancelled(Object object) {
            handleCancelled((Bitmap) object);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        /**
         * Recycles both the field copy and the result passed in. The isRecycled checks stop the
         * same bitmap from being recycled twice.
         */
        protected void handleCancelled(Bitmap result) {
            super.onCancelled(result);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (result != null && !result.isRecycled()) {
                result.recycle();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Decodes a file from disk, corrects its rotation, optionally scales and rounds it, stores it
     * in ImageCacher under cacheKey and then shows it. key is the path that is compared with the
     * view tag.
     */
    public class DecodeBitmapTask extends AsyncTask {

        String key = null;
        String filePath = null;
        CustomerChatImgView imageView = null;
        String cacheKey = null;
        Bitmap bitmap = null;

        public DecodeBitmapTask(String key, String filePath, CustomerChatImgView imageView, String cacheKey) {
            this.key = key;
            this.filePath = filePath;
            this.imageView = imageView;
            this.cacheKey = cacheKey;
        }

        protected void showBitmap(Bitmap result) {
            Print.d("ImageLoaderCache", "ImageLoaderCache", "DecodeBitmapTask要显示图片了：" + filePath);

            if (result != null && !result.isRecycled()) {
                Object tag = imageView.getTag();

                if (tag != null && tag.equals(key)) {
                    Print.d("ImageLoaderCache", "ImageLoaderCache", "DecodeBitmapTask图片路径：" + key + "-" + cacheKey);
                    this.imageView.setImageBitmap(result);
                    //直接更新
                    decodeTask.cancel(true);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            return decodeBitmap((Void[]) objs);
        }

        protected Bitmap decodeBitmap(Void... params) {
            // 计算缩放比例
            BitmapFactory.Options options = new BitmapFactory.Options();

            // With useSecureUrl false, a bounds-only pass reads the size first, so inSampleSize
            // can shrink large images toward 4000 by 4000 before the real decode. With it true,
            // the file is decoded at full size.
            if (!useSecureUrl) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);

                // 计算比例值
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 4000, 4000);
                // 使用获取到的inSampleSize值再次解析图片
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;//默认值(4 bytes) 每个像素4个字节=32位 Bitmap.Config.ARGB_8888
            }

            bitmap = BitmapFactory.decodeFile(filePath, options);

            // If the file is missing or cannot be decoded, nothing is cached and nothing is shown.
            if (bitmap == null) {
                return null;
            }

            int degree = 0;

            if (filePath != null && !filePath.equals("") && !filePath.isEmpty()) {
                degree = BitmapUtils.readPictureDegree(filePath);
            }

            // A non-zero degree from readPictureDegree rotates the image about its centre.
            // createBitmap can return its source, so the source is recycled only when a different
            // bitmap came back.
            if (degree != 0) {
                Bitmap afterRotationBitmap = null;
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                Matrix mtx = new Matrix();
                mtx.postRotate(degree, bw / 2, bh / 2);//旋转图片
                afterRotationBitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, mtx, true);

                if (afterRotationBitmap != bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    bitmap = null;
                    bitmap = afterRotationBitmap;
                }
            }

            ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);

            // Scaling runs before rounding, so the corner radius and border are drawn at display
            // size.
            if (roundCorner) {
                bitmap = roundCornerBitmap(scaleBitmap(bitmap));
            }

            // The result is saved under cacheKey, so the next loadImage for this path takes the
            // cached branch.
            cacher.saveBitmap(bitmap, cacheKey);

            return bitmap;
        }

        @Override
        protected void onCancelled(Object object) {
            handleCancelled((Bitmap) object);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        /**
         * Same clean-up as in the cache task, but here super.onCancelled runs last.
         */
        protected void handleCancelled(Bitmap result) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            if (result != null && !result.isRecycled()) {
                result.recycle();
                result = null;
            }

            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            super.onCancelled();
        }
    }

    /**
     * Draws an opaque rounded rectangle of radius 30, then draws the source with SRC_IN so only
     * pixels inside that shape keep the image, then strokes a white 18-pixel border on the same
     * outline. The stroke is centred on the edge, so about 9 pixels of it show inside. The input
     * is recycled, so callers must use only the returned bitmap.
     */
    private Bitmap roundCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int roundPx = 30;
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        //绘制圆角矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        int border = 6 * 3;
        paint.setStrokeWidth(border);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        bitmap.recycle();

        return output;
    }

    /**
     * Divides by the display density and rounds half up. At density 3.0, 460 gives (int)(153.33 +
     * 0.5) = 153.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp / displayMetrics.density + 0.5f);

        return px;
    }

    /**
     * Fits the image's dpToPx size between the min and max bounds, clamping height first, then
     * width, then height again. It turns the final size into one uniform scale applied to the raw
     * pixels. Example at density 2.0, with 230 max and 115 min: a 1000x500 bitmap maps to 500x250,
     * the height clamp gives 460x230, the width clamp gives 230x115, and scale = 115 / 250 = 0.46,
     * so the output is 460x230.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap resultBitmap = bitmap;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int maxBitmapWidth = dpToPx(bitmap.getWidth());// 图片的显示宽度
        int maxBitmapHeight = dpToPx(bitmap.getHeight());// 图片的显示高度
        int targetImageWidth = 0;
        int targetImageHeight = 0;// 图片最终显示到控件上的高度
        float scale = 1F;
        Matrix mtx = new Matrix();

        if (maxBitmapHeight > maxHeight) {
            targetImageHeight = maxHeight;
        } else if (maxBitmapHeight < minHeight) {
            targetImageHeight = minHeight;
        }

        if (targetImageHeight != 0) {
            maxBitmapWidth = (int) (maxBitmapWidth * (targetImageHeight * 1.0F / maxBitmapHeight * 1.0F));
            maxBitmapHeight = targetImageHeight;
        }

        if (maxBitmapWidth > maxWidth) {
            targetImageWidth = maxWidth;
            targetImageHeight = 0;
        } else if (maxBitmapWidth < minWidth) {
            targetImageWidth = minWidth;
            targetImageHeight = 0;
        }

        if (targetImageWidth != 0) {
            maxBitmapHeight = (int) (maxBitmapHeight * (targetImageWidth * 1.0F / maxBitmapWidth * 1.0F));
            maxBitmapWidth = targetImageWidth;
        }

        // The width clamp can push height above the maximum again, so height is checked once more.
        // A tall, narrow image may then end up narrower than minWidth.
        if (maxBitmapHeight > maxHeight) {
            targetImageHeight = maxHeight;
            targetImageWidth = 0;
        }

        // Only the last clamp decides the scale. Because the aspect ratio was kept, the ratio of
        // final to original dp size on the other side gives the same factor.
        if (targetImageHeight != 0) {
            maxBitmapWidth = (int) (maxBitmapWidth * (targetImageHeight * 1.0F / maxBitmapHeight * 1.0F));
            scale = maxBitmapWidth * 1.0F / (dpToPx(bitmap.getWidth()) * 1.0F);
        } else if (targetImageWidth != 0) {
            maxBitmapHeight = (int) (maxBitmapHeight * (targetImageWidth * 1.0F / maxBitmapWidth * 1.0F));
            scale = maxBitmapHeight * 1.0F / (dpToPx(bitmap.getHeight()) * 1.0F);
        }

        // When scale stays 1, the input bitmap is returned unchanged.
        if (scale != 1F) {
            int scaledWidth = (int) (bw * scale);
            int scaledHeight = (int) (bh * scale);
            // 图片中心移动至原点
            mtx.postTranslate(-bw * 0.5F, -bh * 0.5F);
            mtx.postScale(scale, scale);// 按比例缩放
            // 图片相对画布左上角偏移
            mtx.postTranslate(scaledWidth * 0.5F, scaledHeight * 0.5F);
            resultBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            // 创建“空的bitmap”，保留透明度
            Canvas canvas = new Canvas(resultBitmap);// new一个Canvas，在“空的bitmap”上画图
            Paint paint = new Paint();
            paint.setFilterBitmap(true);// 缩放时对位图进行过滤
            canvas.drawBitmap(bitmap, mtx, paint);// 根据mtx开始画
        }

        return resultBitmap;
    }
}
