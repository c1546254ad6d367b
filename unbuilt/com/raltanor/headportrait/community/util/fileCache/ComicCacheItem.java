/*
 * Cache entry mirroring four fields of a ComicItem, so it can be saved as JSON and later copied
 * back.
 */
package com.raltanor.headportrait.community.util.fileCache;

import com.raltanor.headportrait.search.bean.ComicItem;

public class ComicCacheItem extends BaseCacheItem {
    public long rowId;
    public String item_id;
    public String description;
    public int version;

    /**
     * Copies rowId, item_id, description and version from the item, the reverse of
     * querySpecificRecord.
     */
    public static ComicCacheItem CrateFromItem(ComicItem item) {
        ComicCacheItem comicCacheItem = new ComicCacheItem();
        comicCacheItem.rowId = item.getRowId();
        comicCacheItem.item_id = item.getItem_id();
        comicCacheItem.description = item.getDescription();
        comicCacheItem.version = item.getVersion();
        return comicCacheItem;
    }

    @Override
    protected Class<? extends BaseCacheItem> getCurrentSubClass() {
        return ComicCacheItem.class;
    }

    /**
     * Writes the four stored fields back into the given item, overwriting its values.
     */
    public void querySpecificRecord(ComicItem item) {
        item.setRowId(rowId);
        item.setItem_id(item_id);
        item.setDescription(description);
        item.setVersion(version);
    }
}
