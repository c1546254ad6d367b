/*
 * Loads images from a URL into ImageViews through Glide, as plain, circle-cropped, blurred or
 * round-cornered images, all from one shared instance. Each method first checks that the activity
 * is not destroyed, and only logs if it is.
 */
package com.raltanor.headportrait.emoticon.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideLoadUtils {
    private String logTag = "ImageLoader";

    /**
     * The holder class is loaded on the first call, so the JVM's class initialisation makes the
     * instance once, lazily.
     */
    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.getInstance();
    }

    /**
     * Activity.isDestroyed exists from API 17, which the annotation marks. mainColor goes to
     * Glide's placeholder, which takes it as a drawable resource id.
     */
    @TargetApi(17)
    public void loadCircleImage(Activity ct, String url, ImageView imgView, int mainColor) {
        if (!(ct.isDestroyed())) {
            RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(ct).load(url)
                    .apply(options1)
                    .placeholder(mainColor)
                    .into(imgView);
        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }

    @TargetApi(17)
    public void loadBlurImage(Activity ct, String url, ImageView imageView) {
        if (!(ct.isDestroyed())) {
            // Uses a blur radius of 30 for BlurTransformation.
            RequestOptions options2 = RequestOptions.bitmapTransform(new BlurTransformation(30));
            Glide.with(ct).load(url)
                    .apply(options2)
                    .into(imageView);
        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }


    }

    @TargetApi(17)
    public void loadRoundImage(Activity ct, String url, ImageView imgView, int mainColor) {
        if (!(ct.isDestroyed())) {
            // The radius is in dp, and GlideRoundTransform converts it to pixels by screen
            // density.
            int radius = 8;

            // GlideRoundTransform does its own centre crop before it rounds the corners.
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(mainColor)
                    .transform(new GlideRoundTransform(radius));
            Glide.with(ct).load(url)
                    .apply(options)
                    .error(mainColor)
                    .into(imgView);
        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }

    @TargetApi(17)
    public void loadImage(Activity ct, String url, ImageView imgView) {
        if (!(ct.isDestroyed())) {
            Glide.with(ct).load(url)
                    .into(imgView);
        } else {
            Log.i(logTag, "Picture loading failed,activity is Destroyed");
        }
    }

    private static class GlideLoadUtilsHolder {
        private final static GlideLoadUtils instance = new GlideLoadUtils();

        static GlideLoadUtils getInstance() {
            return instance;
        }
    }
}
