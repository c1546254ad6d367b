/*
 * An ImageView that shows a URL through a CacheViewOperator and, when detached, stops the
 * operator's loading and GIF playback. operator stays null until the first setUrl or cancelGifTask
 * call, so detaching before then does nothing.
 */
package com.raltanor.headportrait.downmanager.imagedowncache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.cache.listener.CacheViewInterface;
import com.raltanor.utils.gif.GifAnimUtil;

public class CachedImageView extends ImageView implements CacheViewInterface {
    public CacheViewOperator operator;

    public CachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (operator != null) {
            operator.cancelLoading();
            GifAnimUtil.GifPlayAsyncTask gifPlayTask = operator.gifPlayTask;
            if (gifPlayTask != null) {
                gifPlayTask.cancel();
                // Clearing the reference means a later cancelGifTask sees null and doesn't cancel
                // the same task again.
                operator.gifPlayTask = null;
            }
        }
    }

    public void setUrl(String url) {
        // Runs first because it creates the operator that the next line dereferences, and it stops
        // any GIF left from the previous URL.
        cancelGifTask();
        operator.showImage(url);
    }

    /**
     * 取消gif Task
     */
    public void cancelGifTask() {
        if (operator == null) {
            operator = new CacheViewOperator(this);
        }
        GifAnimUtil.GifPlayAsyncTask gifPlayTask = operator.gifPlayTask;
        if (gifPlayTask != null) {
            gifPlayTask.cancel();
            operator.gifPlayTask = null;
        }
    }
}
