package com.raltanor.headportrait.comic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.raltanor.datas.request.ComicBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The comic the user last picked for a product, kept for the shop screens: its bean and its
 * rendered picture.
 */
public class ImageUtil {

    /** A saved comic in a right-to-left language is mirrored, to read from the right. */
    public static void applyLanguageEffect(Bitmap bitmap, float degree) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Matrix mirror = new Matrix();
        mirror.setScale(-1, 1, bitmap.getWidth() / 2f, 0);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(copy, mirror, null);
        copy.recycle();
    }

    /** A saved comic takes the comics' colour scheme (the render colours' tint). */
    public static void applyComicEffect(ComicBean comic, Bitmap bitmap, int degree) {
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(com.raltanor.renders.RenderColorManager.colorFilter));
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        new Canvas(bitmap).drawBitmap(copy, 0, 0, paint);
        copy.recycle();
    }
    private static ComicBean currentComic;
    private static Bitmap cachedBitmap;

    /** Keeps the comic and its picture, turned upright by the given degrees. */
    public static void cacheComicBitmap(ComicBean comic, Bitmap bitmap, int rotationDegrees) {
        currentComic = comic;
        diskCache = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        cachedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture; read back from its file when the one in memory was recycled after use. */
    public static Bitmap getCachedBitmap() {
        if ((cachedBitmap == null || cachedBitmap.isRecycled()) && diskCache != null) {
            cachedBitmap = BitmapFactory.decodeFile(diskCache.getPath());
        }
        return cachedBitmap;
    }

    private static File diskCache;

    /** Keeps a copy of the picture in a file (the temporary folder), so it outlives the one in memory. */
    public static void saveCacheToDisk() {
        if (cachedBitmap == null || cachedBitmap.isRecycled()) return;
        try (FileOutputStream out = new FileOutputStream(diskCache = File.createTempFile("comic", ".png"))) {
            cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The picked comic's number (its resource entry's ID); null when none was picked. */
    public static String getCurrentIndex() {
        return currentComic == null || currentComic.resItem == null ? null : String.valueOf(currentComic.resItem.ID);
    }

    public static ComicBean getCurrentComic() {
        return currentComic;
    }

    /** The picked comic's resource id; empty when none was picked. */
    public static String getComicResId() {
        return currentComic == null || currentComic.resID == null ? "" : currentComic.resID;
    }

    /** A copy of the picked comic's picture to lay over product images. */
    public static Bitmap createOverlayBitmap() {
        Bitmap bitmap = getCachedBitmap();
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Moves the view vertically from one offset to another, then runs onEnd (when given). */
    public static void startVerticalAnimation(View view, float from, float to, long duration, final Runnable onEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(duration);
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }

    public interface LoadSPResourceListerner {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * The picture whose address the server's config stored under urlKey (its sign under md5Key,
     * which Glide's own cache makes moot here); the listener gets null when none is set or it
     * fails to load.
     */
    public static void loadHomeImage(Context context, String urlKey, String md5Key, final LoadSPResourceListerner listener) {
        String url = context.getSharedPreferences("shared_preferences", Context.MODE_MULTI_PROCESS).getString(urlKey, null);
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("null")) {
            listener.onBitmapLoaded(null);
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onBitmapLoaded(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
