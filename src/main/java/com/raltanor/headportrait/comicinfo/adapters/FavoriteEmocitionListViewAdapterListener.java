/*
 * Adds a request for an item's GIF frames, delivered through an OnGetGifListener callback.
 */
package com.raltanor.headportrait.comicinfo.adapters;

import com.raltanor.headportrait.comicinfo.beans.remotes.Item;

public interface FavoriteEmocitionListViewAdapterListener extends FavoriteListViewAdapterListener {
    void requestGifFrames(Item item, OnGetGifListener listener);
}
