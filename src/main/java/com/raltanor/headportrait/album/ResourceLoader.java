/*
 * Decodes album or GIF thumbnails off the main thread and hands them back through ImageCallback.
 * loadImageAsync builds a Handler on the calling thread and starts a thread that decodes with
 * decodeSampledBitmap and checks AlbumResourceMessage files for GIF content. That thread posts the
 * bitmap with a type code and a GIF flag, and the handler then calls the callback.
 * decodeSampledBitmap can also be called directly and returns null when it cannot produce a
 * bitmap.
 */
package com.raltanor.headportrait.album;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.emoticon.util.GifBean;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.io.FileInputStream;

public class ResourceLoader {

    /**
     * 在新线程中异步加载图片
     * @param object GifBean 或 AlbumResourceMessage
     * @param imageCallback 回调
     * @return 始终为 null
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadImageAsync(final Object object, final ImageCallback imageCallback) {
        // Built on the calling thread's Looper, so loadImageAsync must be called from a thread
        // that has one, normally the main thread, and the callback runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // GifBean results always report isGif as false, with the bean's index in the type
                // argument.
                if (object instanceof GifBean) {
                    imageCallback.imageLoaded((Bitmap) message.obj, message.arg1, false);
                    return;
                }
                if (object instanceof AlbumResourceMessage) {
                    ((AlbumResourceMessage) object).setThumbnail((Bitmap) message.obj);
                    imageCallback.imageLoaded((Bitmap) message.obj, message.arg1, message.arg2 == 1);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // A failed decode gives a null bitmap that is still delivered; only an
                    // exception in this block skips the callback.
                    Bitmap bitmap = decodeSampledBitmap(object);
                    boolean isGif = object instanceof AlbumResourceMessage && isGifFile(((AlbumResourceMessage) object).getImagePath());
                    Message message = handler.obtainMessage(0, bitmap);
                    message.arg2 = isGif ? 1 : 0;
                    if (object instanceof GifBean) {
                        message.arg1 = ((GifBean) object).getIndex();
                    } else if (object instanceof AlbumResourceMessage) {
                        message.arg1 = ((AlbumResourceMessage) object).getResourceType();
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Always null; the bitmap arrives only through the callback.
        return null;
    }

    public static Bitmap decodeSampledBitmap(Object object) {
        if (object == null)
            return null;

        Bitmap bm = null;

        try {
            String path = "";
            if (object instanceof GifBean) {
                path = ((GifBean) object).getPath();
            } else if (object instanceof AlbumResourceMessage) {
                path = ((AlbumResourceMessage) object).getImagePath();
            }

            // A null or empty path, or an object of another type, returns null.
            if (path == null || path.length() <= 0) {
                return null;
            }

            File file = new File(path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

            // The first pass read only the bounds without allocating pixels; this picks a sample
            // size aimed at half the screen width and height before the real decode.
            opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, ScreenConstants.getScreenWidth() / 2,
                    ScreenConstants.getScreenHeight() / 2);
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }

    public interface ImageCallback {
        public void imageLoaded(Bitmap imageBitmap, int type, boolean isGif);
    }

    /**
     * Reads up to the first ten bytes and lets CommunityUtil.getImageType classify them; any read
     * error counts as not a GIF.
     */
    private boolean isGifFile(String filePath) {
        try {
            FileInputStream fis = new FileInputStream(filePath);
            byte[] data = new byte[10];
            fis.read(data);
            fis.close();
            CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(data);
            if (imageType == CacheViewOperator.ImageType.GIF) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
