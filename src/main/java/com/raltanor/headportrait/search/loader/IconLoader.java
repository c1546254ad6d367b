package com.raltanor.headportrait.search.loader;

import android.graphics.Bitmap;

import com.raltanor.cache.CacheLoader;
import com.raltanor.cache.CacheRequest;
import com.raltanor.headportrait.changebody.ShowIconImageView;
import com.raltanor.headportrait.search.model.BodyItem;

import java.util.HashMap;

/**
 * Loads body icons into the picker's cells; a load stays in pendingRequests under the body's id
 * until it ends or its cell leaves the window (ShowIconImageView cancels it).
 */
public class IconLoader {

    public static HashMap<String, CacheRequest> pendingRequests = new HashMap<>();

    public static void load(final ShowIconImageView view, BodyItem item) {
        final String name = item.getItem_id();
        view.setResourceName(name);
        view.setImageBitmap(null);
        if (item.getIcon() == null) {
            return;
        }
        CacheRequest request = new CacheRequest(item.getIcon(), new CacheRequest.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                pendingRequests.remove(name);
                if (name.equals(view.getResourceName())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
        pendingRequests.put(name, request);
        CacheLoader.load(request);
    }
}
