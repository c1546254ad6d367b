/*
 * Maps a resource id to its kind by matching the id's first three characters against a fixed table
 * of zero-padded type codes. From that kind it answers whether the resource is a color resource,
 * or which file cache holds its icons or data. Both public methods scan the same table. When
 * nothing matches, getCacherByRID falls back to a default dressing cache while isColor falls back
 * to false. The table and the default are static and are never reassigned after the class loads.
 */
package com.raltanor.datas.utils;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileCacher.CACHER_TYPE;

public class DataUtil {
    // Resource ids start with a three-digit type prefix that selects the color flag and cache types
    private static final ResidTypeBean[] residTypes = {
            new ResidTypeBean(1, false, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(2, false, CACHER_TYPE.EMOTICON_ICON, CACHER_TYPE.EMOTICON_RES),
            new ResidTypeBean(3, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(4, false, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),

            new ResidTypeBean(5, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(6, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(7, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(8, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(9, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(10, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(11, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(12, false, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),
            new ResidTypeBean(13, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(14, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(15, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(16, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(17, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(18, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(19, false, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(31, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(32, true, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),
            new ResidTypeBean(33, true, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),
            new ResidTypeBean(34, false, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),
            new ResidTypeBean(35, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(36, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(37, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(38, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(39, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(41, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(42, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(43, true, CACHER_TYPE.COMIC_ICON, CACHER_TYPE.COMIC_RES),
            new ResidTypeBean(44, false, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),
            new ResidTypeBean(45, true, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),
            new ResidTypeBean(46, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(47, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(48, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(49, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(50, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(51, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES),
            new ResidTypeBean(52, true, CACHER_TYPE.STICKER_ICON, CACHER_TYPE.STICKER_RES),

            new ResidTypeBean(62, false, CACHER_TYPE.EMOTICON_ICON, CACHER_TYPE.EMOTICON_RES)
    };

    /**
     * Read only by getCacherByRID for ids that match no table entry. Its color flag is not used by
     * isColor, which returns false for such ids.
     */
    private static ResidTypeBean defaultResType = new ResidTypeBean(0, true, CACHER_TYPE.DRESSING_ICON, CACHER_TYPE.DRESSING_RES);

    /**
     * Returns the color flag of the table entry whose code starts the id, or false for a null or
     * unmatched id. Every code is exactly three digits, so at most one entry can match, and the
     * loop not stopping early changes no result. For example "035..." gives true, "034..." gives
     * false, and "020..." matches nothing and gives false.
     */
    public static boolean isColor(String id) {
        boolean ret = false;
        if (id != null) {
            for (ResidTypeBean bean : residTypes) {
                // startsWith needs the whole three-character code, so an id shorter than three
                // characters never matches.
                if (id.startsWith(bean.startID))
                    ret = bean.isColor;
            }
        }
        return ret;
    }

    /**
     * Picks the icon or data cache type from the matching table entry and asks FileCacher for the
     * instance of that type's cache class. A null id returns null without scanning the table.
     */
    public static FileCacher getCacherByRID(String id, boolean isIconCache, Context context, BaseClientProvider clientProvider) {
        if (id == null) return null;
        // Starts from the default dressing types, so an id with no known code, such as "020...",
        // still gets a cache.
        CACHER_TYPE type = isIconCache ? defaultResType.cacherIconType : defaultResType.cacherDataType;
        for (ResidTypeBean bean : residTypes) {
            if (id.startsWith(bean.startID))
                type = isIconCache ? bean.cacherIconType : bean.cacherDataType;
        }

        // Example: "012..." with isIconCache true resolves to the STICKER_ICON cache class.
        return FileCacher.getInstance(type.cacheClass, context, clientProvider);
    }
}
