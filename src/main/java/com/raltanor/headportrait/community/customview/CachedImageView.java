/*
 * Loads images from URLs into this ImageView by handing each request to a CacheViewOperator
 * created on first use. Every setUrl and loadImage call goes through init first, which creates the
 * operator if needed and cancels a running GIF animation before the new load. Detaching from the
 * window or calling stopGif cancels both the pending load and the animation.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CachedImageView extends ImageView implements CacheViewInterface {

    public CachedImageView(Context context) {
        super(context);
    }

    public CachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url, CacheViewOperator.CachedImageViewListener listener) {
        init();
        cacheOperator.setUrl(url, listener);
    }

    public void setUrl(String url, int placeholderId, final CacheViewOperator.CachedImageViewListener listener) {
        init();
        cacheOperator.setUrl(url, placeholderId, listener);
    }

    public void setUrl(String url, int placeholderId) {
        init();
        // Passes a no-op listener, which replaces any listener stored by an earlier call but
        // leaves a stored bitmap listener in place.
        cacheOperator.setUrl(url, placeholderId, new CacheViewOperator.CachedImageViewListener() {
            @Override
            public void onFinished(boolean success) {

            }
        });
    }

    public void setUrlForDetail(String url, CacheViewOperator.CachedImageViewListener listener) {
        init();
        cacheOperator.setUrlForDetail(url, listener);
    }

    public void setUrl(String url, CacheViewOperator.CachedImageViewBitmapListener listener) {
        init();
        cacheOperator.setUrl(url, listener);
    }

    public void setUrl(String url, int placeholderId, final CacheViewOperator.CachedImageViewBitmapListener listener) {
        init();
        cacheOperator.setUrl(url, placeholderId, listener);
    }

    public void setUrl(String url) {
        init();
        // With no listener argument, the operator keeps notifying whichever listeners earlier
        // calls stored.
        cacheOperator.setUrl(url);
    }

    /** The names the emoticon and head screens load by. */
    public void loadImage(String url, int placeholderId, CacheViewOperator.CachedImageViewListener listener) {
        setUrl(url, placeholderId, listener);
    }

    public void loadImage(String url, CacheViewOperator.CachedImageViewBitmapListener listener) {
        setUrl(url, listener);
    }

    public void loadImage(String url, int placeholderId, CacheViewOperator.CachedImageViewBitmapListener listener) {
        setUrl(url, placeholderId, listener);
    }

    public void init() {
        // The operator is bound to this view, so it is built once and reused for all later
        // requests.
        if (cacheOperator == null)
            cacheOperator = new CacheViewOperator(this);
        if (cacheOperator.animTask != null) {
            cacheOperator.animTask.cancel();
            cacheOperator.animTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending load and any GIF animation once the view leaves the window; the
        // operator itself is kept for reuse if the view is attached again.
        super.onDetachedFromWindow();
        if (cacheOperator != null) {
            cacheOperator.stopLoad();
            if (cacheOperator.animTask != null) {
                cacheOperator.animTask.cancel();
                cacheOperator.animTask = null;
            }
        }
    }

    /**
     * This stays null until the first init call.
     */
    public CacheViewOperator cacheOperator;

    public boolean isGif() {
        // True only while a GIF animation task is held, which CacheViewOperator sets only on its
        // detail path.
        return cacheOperator != null && cacheOperator.animTask != null;
    }

    public void stopGif() {
        if (cacheOperator != null) {
            cacheOperator.stopLoad();
            if (cacheOperator.animTask != null) {
                cacheOperator.animTask.cancel();
                cacheOperator.animTask = null;
            }
        }
    }
}
