package com.raltanor.headportrait.comicinfo.adapters;

import com.raltanor.headportrait.comicinfo.beans.remotes.Item;

/**
 * Callbacks the favorite adapters use to read edit mode and selection, and to toggle or open an
 * item.
 */
public interface FavoriteListViewAdapterListener {
    boolean isEditMode();
    boolean isSelected(Item item);
    void toggleItem(Item item);
    void openItem(Item item);
}
