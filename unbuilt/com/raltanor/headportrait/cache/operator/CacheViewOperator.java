/*
 * Binds an ImageView to one image at a time, remote or local. Each request shows the placeholder
 * resource, cancels any running task, then uses the bitmap from cacher.getCachedBitmap if there is
 * one; otherwise it starts a DownLoader on the cacher's shared executor. The task resolves a file
 * (the url itself when it names an existing file, else the cached path, downloading on a miss) and
 * decodes it on the worker thread. It then posts the display update and listener callbacks to the
 * main handler. The downLoader field marks the active task, and both listeners stay stored across
 * later calls.
 */
package com.raltanor.headportrait.cache.operator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.raltanor.common.utils.CommunityUtil;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifDecoder;

import java.io.File;
import java.io.InputStream;

public class CacheViewOperator {

    /**
     * Result of CommunityUtil.getImageType on a file's first bytes; in gif mode it picks whether a
     * file is animated, shown as a still, or not shown.
     */
    public static enum ImageType{
        JPEG, PNG, GIF, UNKNOW
    }

    private ImageView imageView;
    /**
     * Always IMAGE_VIEW, since only the constructor sets it; it selects which ImageCacher instance
     * getInstance returns.
     */
    private final ImageCacher.CACHER_TYPE cacherType;
    private CachedImageViewListener listener;
    private CachedImageViewBitmapListener bitmapListener;
    /**
     * Task for the current request, or null when idle. The non-gif callbacks compare it by
     * identity so that a superseded task does not clear its successor.
     */
    private DownLoader downLoader;
    /**
     * Public so callers can reach a running animation; it is only assigned on the gif-mode path of
     * a task.
     */
    public GifAnimUtil.GifPlayAsyncTask gifPlayTask;
    public CacheViewOperator(ImageView imagView) {
        this.imageView = imagView;
        gifPlayTask = null;
        this.cacherType = ImageCacher.CACHER_TYPE.IMAGE_VIEW;
    }

    private String imageUrl;
    private ImageCacher cacher;

    /**
     * 加载图片
     */
    private void loadImage(String url) {
        loadImageWithPlaceholder(url, 0);
    }

    /**
     * 加载图片
     * @param defaultResid 默认图片资源
     */
    private void loadImageWithPlaceholder(String url, int defaultResid) {
        // Created lazily because it needs the view's context; the task's onPreExecute repeats the
        // same check.
        if (cacher == null) {
            cacher = ImageCacher.getInstance(cacherType, imageView.getContext());
        }
        if (url != null) {
            cacher.getCachedPath(url);
        }
        // A null url clears the request: the placeholder is shown and any pending task is
        // cancelled. With no task running, a bitmap listener is told of failure, but the plain
        // listener is not.
        if (url == null) {
            imageUrl = null;
            if (downLoader != null) {
                imageView.setImageResource(defaultResid);
                downLoader.cancel(true);
            } else if (bitmapListener != null) {
                bitmapListener.onFinished(false, null);
                imageView.setImageResource(defaultResid);
            } else {
                imageView.setImageResource(defaultResid);
            }
        } else {
            // The placeholder goes up before any lookup, so the previous image is not left visible
            // while the new one loads.
            if (downLoader != null) {
                imageView.setImageResource(defaultResid);
                downLoader.cancel(true);
            } else {
                imageView.setImageResource(defaultResid);
            }
            // The old task is dropped here; its later main-thread callbacks only clear the field
            // while it still refers to them.
            downLoader = null;
            imageUrl = url;
            Bitmap bitmap = cacher.getCachedBitmap(url);
            // Cache hit: both listeners are told of success before the bitmap is set, and no task
            // is started.
            if (bitmap != null) {
                if (listener != null) {
                    listener.onFinished(true);
                }
                if (bitmapListener != null) {
                    bitmapListener.onFinished(true, bitmap);
                }
                imageView.setImageBitmap(bitmap);
                downLoader = null;
            } else {
                // This class only creates tasks with gifMode false, so loads take the plain decode
                // branch.
                downLoader = new DownLoader(false);
                try {
                    downLoader.executeOnExecutor(ImageCacher.getExecutor(), imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFinished(false);
                    }
                    if (bitmapListener != null) {
                        bitmapListener.onFinished(false, null);
                    }
                }
            }
        }
    }

    /**
     * 解码Bitmap
     * @param localPath 本地路径
     */
    public static Bitmap decodeBitmap(String localPath) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, and exceptions
        // are swallowed, so null is the only failure signal.
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeFile(localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 显示图片到ImageView,不带监听器
     */
    public void showImage(String url) {
        loadImage(url);
    }

    /**
     * 显示图片到ImageView，带图片加载完成事件
     * @param url 图片Url
     * @param defaultResid 默认图片资源ID
     * @param bitmapListener 监听器
     */
    public void showImageWithBitmapListener(String url, int defaultResid, CachedImageViewBitmapListener bitmapListener) {
        // The listener is kept for later loads too, including ones made through showImage.
        this.bitmapListener = bitmapListener;
        loadImageWithPlaceholder(url, defaultResid);
    }

    /**
     * 显示图片到ImageView，带图片加载完成事件
     * @param url 图片Url
     * @param defaultResid 默认图片资源ID
     * @param listener 监听器
     */
    public void showImageWithListener(String url, int defaultResid, CachedImageViewListener listener) {
        this.listener = listener;
        loadImageWithPlaceholder(url, defaultResid);
    }

    /**
     * 显示图片到ImageView，带图片加载完成事件
     * @param url 图片Url
     * @param bitmapListener 监听器
     */
    public void showImageWithBitmapCallback(String url, CachedImageViewBitmapListener bitmapListener) {
        // Same as the resource-id variant, with 0 passed as the placeholder.
        showImageWithBitmapListener(url, 0, bitmapListener);
    }

    /**
     * 显示图片到ImageView，带图片加载完成事件
     * @param url 图片Url
     * @param listener 监听器
     */
    public void showImageWithCallback(String url, CachedImageViewListener listener) {
        // Stores the plain listener and loads with placeholder 0 through loadImage.
        this.listener = listener;
        loadImage(url);
    }

    /**
     * 取消加载
     */
    public void cancelLoading() {
        // cancel(true) may interrupt the worker and leads to onCancelled, which recycles a bitmap
        // that was never handed off; clearing the field marks the operator idle.
        if (downLoader != null) {
            downLoader.cancel(true);
        }
        downLoader = null;
    }

    /**
     * 图片异步加载完成事件
     * */
    public interface CachedImageViewListener{
        public void onFinished(boolean success);
    }

    /**
     * 图片异步加载完成事件
     * */
    public interface CachedImageViewBitmapListener{
        /**
         * bitmap is null whenever success is false; on success it may still be null in gif mode.
         */
        public void onFinished(boolean success, Bitmap bitmap);
    }


    /**
     * 下载线程
     */
    class DownLoader extends AsyncTask<String, Integer, String> {
        /**
         * When true, the file is also tried as an animated GIF and shown according to its sniffed
         * type; when false, it is only decoded as a still bitmap.
         */
        private boolean gifMode;
        /**
         * Decoded still image, held until it is passed to the posted callbacks and nulled there,
         * so onCancelled only recycles a bitmap that was never delivered.
         */
        private Bitmap bitmap;
        private GIF.Frame[] frames;
        private DownLoader(boolean gifMode) {
            this.gifMode = gifMode;
            this.frames = null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the cacher exists before the
            // worker reads it.
            if (cacher == null) {
                cacher = ImageCacher.getInstance(cacherType, imageView.getContext());
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String localPath = null;
            // A url that names an existing file is used as it is, never downloaded or cached.
            if (new File(url).exists()){
                localPath = url;
            }else{
                localPath = cacher.getCachedPath(url);
                // Cache miss: download into the cacher, then look again; a null path afterwards
                // means the download produced no file.
                if (localPath == null){
                    ImageGetFromHttp.download(url, cacher);
                    localPath = cacher.getCachedPath(url);
                }
            }
            if(gifMode){
                if(localPath!=null){
                    // Only the first 10 bytes are read, to sniff the format before paying for a
                    // full GIF decode.
                    byte[] headData = Util.readBytes(localPath, 0, 10);
                    if(headData!=null && CommunityUtil.getImageType(headData) == ImageType.GIF){
                        GifDecoder decoder = new GifDecoder(new GifAction() {
                            @Override
                            public void parseOk(boolean parseStatus, int frameIndex) {

                            }
                        });
                        InputStream stream = com.raltanor.utils.Util.readInSFromFile(localPath);
                        // frames stays null for non-GIF files or a missing path; that later sends
                        // the task to the type switch instead of the frame display.
                        frames = decoder.decodeGIF(stream);
                    }
                }
            }else{
                if (localPath != null) {
                    // A file that will not decode is deleted so it is not decoded again. A file
                    // passed directly as url is kept.
                    bitmap = decodeBitmap(localPath);
                    if (bitmap == null && !localPath.equals(url)) {
                        try {
                            //解码失败，删除本地文件
                            new File(localPath).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(gifMode){
                String path = null;
                if (new File(url).exists()){
                    path = url;
                }else{
                    path = cacher.getCachedPath(url);
                }
                // Cancellation is checked between the slow steps, so a superseded task stops
                // before it touches the view or the listeners.
                if (isCancelled())
                    return null;
                if (path != null) {
                    final Bitmap decoded = decodeBitmap(path);
                    if (isCancelled())
                        return null;
                    if(frames!=null){
                        // The first decoded frame is shown at once on the main thread, and
                        // runGifAnim then animates the same file in the same view.
                        final Bitmap frameBitmap = frames[0].image;
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (frameBitmap != null && !frameBitmap.isRecycled())
                                    imageView.setImageBitmap(frameBitmap);
                            }
                        });
                        gifPlayTask = GifAnimUtil.runGifAnim(imageView, path, -1);
                    }else {
                        byte[] headData = Util.readBytes(path, 0, 10);
                        if (headData == null)
                            return null;
                        ImageType imageType = CommunityUtil.getImageType(headData);
                        // A file of unknown type shows nothing, and a JPEG or PNG that failed to
                        // decode shows nothing either; both still report success below.
                        switch (imageType) {
                            case GIF:
                                gifPlayTask = GifAnimUtil.runGifAnim(imageView, path, -1);
                                break;
                            case JPEG:
                            case PNG:
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (decoded != null && !decoded.isRecycled())
                                            imageView.setImageBitmap(decoded);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                    if (isCancelled())
                        return null;
                    // Gif-mode success is reported whenever a path was found, and the decoded
                    // bitmap passed along may be null.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            downLoader = null;
                            if (listener != null) {
                                listener.onFinished(true);
                            }
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(true, decoded);
                            }
                        }
                    });
                }else{
                    if (isCancelled())
                        return null;
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinished(false);
                            }
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(false, null);
                            }
                            downLoader = null;
                        }
                    });
                }
            }else {
                // Non-gif success uses two separate posts: listeners are told first, then the view
                // is updated, and the display post is skipped if the task was cancelled in
                // between.
                if (bitmap != null) {
                    if (!isCancelled()) {
                        final Bitmap finalBitmap = bitmap;
                        // Clearing the field hands ownership to the posts, so a later onCancelled
                        // will not recycle the bitmap the view shows.
                        bitmap = null;
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFinished(finalBitmap != null);
                                }
                                if (bitmapListener != null) {
                                    bitmapListener.onFinished(finalBitmap != null, finalBitmap);
                                }
                                // Clears the field only if no newer request has replaced this
                                // task.
                                if (downLoader == DownLoader.this) {
                                    downLoader = null;
                                }
                            }
                        });
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCancelled() && finalBitmap != null && !finalBitmap.isRecycled()) {
                                    imageView.setImageBitmap(finalBitmap);
                                }
                            }
                        });
                    }
                } else {
                    // Reached when there was no local file or decoding failed. The bitmap field is
                    // null here, so both listeners get failure. A cancelled task reports nothing.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) {
                                if (listener != null) {
                                    listener.onFinished(bitmap != null);
                                }
                                if (bitmapListener != null) {
                                    bitmapListener.onFinished(bitmap != null, bitmap);
                                }
                            }
                            if (downLoader == DownLoader.this) {
                                downLoader = null;
                            }
                        }
                    });
                }
            }
            // The return value only reaches onPostExecute, which does nothing with it.
            return url;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {
            // Called on the main thread after cancel; it frees a decoded bitmap that never reached
            // the display posts.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
