/*
 * Loads an image from a URL or local path into one ImageView on a background AsyncTask run on
 * ImageCacher's executor, then hands results back through the main-thread handler. A request
 * resolves a file through ImageCacher, downloading on a cache miss. It then decodes the file with
 * EXIF rotation or, in detail mode, also detects GIFs and starts an animation stored in animTask.
 * At most one DownLoader lives in loader; each new request cancels the previous one, and the inner
 * task reads and writes the operator's listener, loader and imageView fields directly.
 */
package com.raltanor.headportrait.community.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.utils.gif.GifDecoder;

import java.io.File;
import java.io.IOException;

public class CacheViewOperator {
    /**
     * Set from the background thread when detail mode starts a GIF animation; CachedImageView
     * cancels and clears it before each new load and on detach.
     */
    public GifAnimUtil.GifPlayAsyncTask animTask;

    public CacheViewOperator(ImageView imageView) {
        this.imageView = imageView;
        animTask = null;
        type = ImageCacher.CACHER_TYPE.IMAGE_VIEW;
    }

    public CacheViewOperator(ImageView imageView, ImageCacher.CACHER_TYPE type) {
        this.imageView = imageView;
        animTask = null;
        this.type = type;
    }

    public void setUrl(String url, CachedImageViewListener listener) {
        // Listener fields persist between calls. Setting one kind leaves the other in place, so
        // both may be notified, and the plain setUrl(url) reuses whatever was stored last.
        this.listener = listener;
        doSetUrl(url);
    }

    public void setUrlForDetail(String url, CachedImageViewListener listener) {
        this.listener = listener;
        doSetUrlDetail(url);
    }

    public void setUrl(String url, CachedImageViewBitmapListener listener) {
        setUrl(url, 0, listener);
    }

    public void setUrl(String url, int defaultImageId, CachedImageViewListener listener) {
        this.listener = listener;
        doSetUrl(url, defaultImageId);
    }

    public void setUrl(String url, int defaultImageId, CachedImageViewBitmapListener listener) {
        this.bitmapListener = listener;
        doSetUrl(url, defaultImageId);
    }

    public void setUrl(String url) {
        doSetUrl(url);
    }

    private void doSetUrl(String url) {
        doSetUrl(url, 0);
    }

    private void doSetUrl(String url, int defaultImageId) {
        // The cacher is created on first use from the view's context and then reused for every
        // request.
        if (this.cacher == null) {
            this.cacher = ImageCacher.getInstance(this.type, this.imageView.getContext());
        }

        if (url != null)
            cacher.getCachedPath(url);

        // A null url clears imageUrl, shows the placeholder and cancels any running task without
        // notifying listeners; the loader field itself stays set.
        if (url == null) {
            this.imageUrl = null;
            if (this.loader != null) {
                this.imageView.setImageResource(defaultImageId);
                this.loader.cancel(true);
            } else
                this.imageView.setImageResource(defaultImageId);

            return;
        }

        // The previous task is cancelled before a new one is made, so loader refers to the newest
        // request; the isCancelled checks inside the old task then guard its later steps.
        if (this.loader != null) {
            this.imageView.setImageResource(defaultImageId);
            this.loader.cancel(true);
        } else
            this.imageView.setImageResource(defaultImageId);

        this.loader = null;
        this.imageUrl = url;
        this.loader = new DownLoader(false);
        try {
            // If the executor refuses the task, both listeners are told of failure at once,
            // because no background callback will run.
            this.loader.executeOnExecutor(ImageCacher.getExecutor(), new String[]{this.imageUrl});
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null)
                this.listener.onFinished(false);
            if (this.bitmapListener != null)
                this.bitmapListener.onFinished(false, null);
        }
    }

    /**
     * Detail mode shows no placeholder, so the previous image stays visible while the new one
     * loads, and a failure to start the task is only logged.
     */
    private void doSetUrlDetail(String url) {
        if (this.cacher == null) {
            this.cacher = ImageCacher.getInstance(this.type, this.imageView.getContext());
        }

        if (url == null) {
            this.imageUrl = null;
            if (this.loader != null) {
                this.imageView.setImageBitmap(null);
                this.loader.cancel(true);
            } else
                this.imageView.setImageBitmap(null);

            return;
        }

        if (this.loader != null) {
            this.loader.cancel(true);
        }
        this.loader = null;
        this.imageUrl = url;
        this.loader = new DownLoader(true);
        try {
            this.loader.executeOnExecutor(ImageCacher.getExecutor(), new String[]{this.imageUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels with interruption allowed and forgets the task; the cancelled task's onCancelled
     * then recycles any bitmap it had not handed over.
     */
    public void stopLoad() {
        if (this.loader != null)
            this.loader.cancel(true);
        this.loader = null;
    }

    private CachedImageViewListener listener;
    private CachedImageViewBitmapListener bitmapListener;
    private ImageCacher cacher;
    private ImageView imageView;
    private DownLoader loader;
    private String imageUrl;
    private final ImageCacher.CACHER_TYPE type;

    /**
     * Decodes a file and undoes EXIF rotation: orientation 90, 180 or 270 rotates the bitmap by
     * that many degrees, so a 4000x3000 photo tagged ROTATE_90 comes back 3000x4000. Any other
     * orientation value returns the decoded bitmap unchanged. Returns null when decoding fails or
     * anything throws.
     */
    public static Bitmap loadBitmap(String uri) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(uri);

            // Read the EXIF data for this image.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(uri);
            } catch (IOException e) {
                // Nothing to do here. If there is no EXIF data we will just never rotate the image.
            }

            // See if the image has rotation info.
            int rotation = 0;
            if (exif != null) {
                int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                // Set the correct rotation.
                switch (exifRotation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }

            // If the image has rotation, rotate it.
            if (rotation != 0) {
                // Get the width/height of the image, so we can create a correctly sized output image.
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();

                // Create a new matrix to rotate the image around the center of the image.
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);

                // If the output image is different than the original image, recycle the un-used memory
                // buffer.
                if (result != bitmap) {
                    // createBitmap can return the source itself, so the source is recycled only
                    // when a separate rotated copy was made.
                    bitmap.recycle();
                }
                return result;
            } else
                return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One task per request: isForDetail picks the detail path, bitmap holds a decoded image until
     * it is posted to the main thread, and frameItems holds decoded GIF frames.
     */
    class DownLoader extends AsyncTask<String, Integer, String> {

        private Bitmap bitmap;
        private boolean isForDetail;
        private GIF.Frame[] frameItems;

        private DownLoader(boolean isForDetail) {
            this.isForDetail = isForDetail;
            this.frameItems = null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the cacher exists before the
            // background lookup uses it.
            if (CacheViewOperator.this.cacher == null) {
                CacheViewOperator.this.cacher = ImageCacher.getInstance(CacheViewOperator.this.type, CacheViewOperator.this.imageView.getContext());
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            // An existing local file is used as it is. Otherwise the cache is checked, and a miss
            // triggers a download into the cache and a second lookup; fileName stays null if that
            // still finds nothing.
            String fileName;
            if (new File(url).exists())
                fileName = url;
            else {
                fileName = CacheViewOperator.this.cacher.getCachedPath(url);
                if (fileName == null) {
                    ImageGetFromHttp.download(url, CacheViewOperator.this.cacher);
                    fileName = CacheViewOperator.this.cacher.getCachedPath(url);
                }
            }

            if (this.isForDetail) {
                if (fileName != null) {
                    // The first 10 bytes go to CommunityUtil.getImageType; only a file reported as
                    // GIF is decoded into frames here, and a decode error leaves frameItems null.
                    byte[] bytesRet = Util.readFileRange(fileName, 0, 10);
                    if (bytesRet != null && CommunityUtil.getImageType(bytesRet) == ImageType.GIF) {
                        try {
                            // The parse callback does nothing; the frames are taken from
                            // decodeGIF's return value.
                            GifDecoder decoder = new GifDecoder(new GifAction() {
                                @Override
                                public void parseOk(boolean parseStatus, int frameIndex) {

                                }
                            });
                            this.frameItems = decoder.decodeGIF(com.raltanor.utils.Util.readInSFromFile(fileName));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (fileName != null) {
                this.bitmap = CacheViewOperator.loadBitmap(fileName);
                if (this.bitmap == null && !fileName.equals(url))
                    try {
                        // A file that will not decode is deleted so the next request downloads it
                        // again. A local file passed directly as the url is kept.
                        new File(fileName).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            // Now we do the detail
            if (this.isForDetail) {
                String filename;
                if (new File(url).exists())
                    filename = url;
                else {
                    filename = CacheViewOperator.this.cacher.getCachedPath(url);
                }
                // Cancellation is checked between the slow steps, so a superseded task returns
                // before touching the view or listeners.
                if (isCancelled())
                    return null;

                if (filename != null) {
                    // Decoded for the bitmap listener and for PNG or JPEG display, even when the
                    // file is a GIF.
                    final Bitmap firstFrame = CacheViewOperator.loadBitmap(filename);

                    if (isCancelled())
                        return null;

                    if (frameItems != null) {
                        // With decoded frames, the first frame is shown at once on the main
                        // thread. GifAnimUtil then runs the animation on the same view, and the
                        // returned task is kept so it can be cancelled later.
                        final Bitmap toAddBm = frameItems[0].image;
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (toAddBm != null && (!toAddBm.isRecycled()))
                                    imageView.setImageBitmap(toAddBm);
                            }
                        });

                        //Here to run the gif
                        animTask = GifAnimUtil.runGifAnim(imageView, filename, -1);
                    } else {
                        // Without frames the type is checked again: GIF still gets an animation,
                        // and PNG and JPEG show firstFrame. UNKNOW shows nothing yet still reports
                        // success below, and an unreadable header returns with no listener call.
                        byte[] bytesRet = Util.readFileRange(filename, 0, 10);
                        if (bytesRet == null) {
                            return null;
                        } else {
                            ImageType imageType = CommunityUtil.getImageType(bytesRet);
                            switch (imageType) {
                                case GIF:
                                    animTask = GifAnimUtil.runGifAnim(imageView, filename, -1);
                                    break;
                                case PNG:
                                case JPEG:
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (firstFrame != null && (!firstFrame.isRecycled()))
                                                imageView.setImageBitmap(firstFrame);
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                    if (isCancelled())
                        return null;

                    // loader is cleared only if it still points at this task, so a newer request's
                    // loader is not lost; the bitmap listener receives firstFrame, which may be
                    // null.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (loader == DownLoader.this)
                                loader = null;
                            if (listener != null)
                                listener.onFinished(true);
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(true, firstFrame);
                            }
                        }
                    });
                } else {
                    // No file could be found or downloaded, so listeners get a failure unless the
                    // task is cancelled by the time the posted code runs.
                    if (isCancelled())
                        return null;
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCancelled())
                                return;
                            if (listener != null)
                                listener.onFinished(false);
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(false, null);
                            }
                            loader = null;
                        }
                    });
                }
            } else {
                // Hands off the decoded image: nulling the field means onCancelled will not
                // recycle a bitmap that now belongs to the view or listener.
                if (this.bitmap != null) {
                    // A task already cancelled posts nothing and keeps bitmap, which onCancelled
                    // then recycles.
                    if (!isCancelled()) {
                        final Bitmap toAddBm = bitmap;
                        bitmap = null;

                        // Listeners are notified before the image is set. This post does not check
                        // cancellation, while the next one does, so a task cancelled in between
                        // still reports success but leaves the view alone.
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFinished(toAddBm != null);
                                if (bitmapListener != null) {
                                    bitmapListener.onFinished(toAddBm != null, toAddBm);
                                }
                                if (loader == DownLoader.this)
                                    loader = null;
                            }
                        });
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCancelled() && toAddBm != null && (!toAddBm.isRecycled()))
                                    imageView.setImageBitmap(toAddBm);
                            }
                        });
                    }

                } else {
                    // Here bitmap is null, so listeners get a failure unless the task has been
                    // cancelled by the time this runs.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCancelled())
                                return;
                            if (listener != null)
                                listener.onFinished(bitmap != null);
                            if (bitmapListener != null) {
                                bitmapListener.onFinished(bitmap != null, bitmap);
                            }
                            loader = null;
                        }
                    });
                }
            }
            // The return value goes nowhere because onPostExecute is empty; all view and listener
            // work is posted from doInBackground.
            return url;
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after a cancelled task finishes, and frees a decoded image
            // that was never handed to the view.
            if (this.bitmap != null && (!this.bitmap.isRecycled())) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // do nothing
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    public static interface CachedImageViewListener {

        /**
         * success is true when a file was found and, outside detail mode, also decoded.
         */
        void onFinished(boolean success);
    }

    public static interface CachedImageViewBitmapListener {
        /**
         * bitmap is the decoded image on success (firstFrame in detail mode) and null on failure.
         */
        void onFinished(boolean success, Bitmap bitmap);
    }

    public enum ImageType {
        /**
         * These are the formats reported by CommunityUtil.getImageType; UNKNOW matches no case in
         * the detail switch.
         */
        JPEG, PNG, GIF, UNKNOW
    }
}
