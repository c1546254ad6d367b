/*
 * Image view that keeps the resource name of the icon it shows and, when detached from its window,
 * cancels that name's pending load from IconLoader.pendingRequests through CacheLoader and drops
 * the entry, so a removed view leaves no request running.
 */
package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.cache.CacheLoader;
import com.raltanor.cache.CacheRequest;
import com.raltanor.headportrait.search.loader.IconLoader;
import com.raltanor.headportrait.utils.LogUtil;

public class ShowIconImageView extends ImageView {

    private String resourceName = "";

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public ShowIconImageView(Context context) {
        super(context);
    }

    public ShowIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShowIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The name starts as the empty string; setting it to null skips the cancel.
        if (resourceName != null) {
            CacheRequest cacheKey = IconLoader.pendingRequests
                    .get(resourceName);
            if (cacheKey != null) {
                CacheLoader.cancel(cacheKey);
                IconLoader.pendingRequests.remove(resourceName);
            }
            LogUtil.debug("ShowIconImageView", "", "ShowIconImageView...cancel..."
                    + resourceName);
        }
        // The platform's own detach handling runs after the pending load has been cancelled.
        super.onDetachedFromWindow();
    }
}
