/*
 * Static helpers for the liked-resource list: a shared cached list, a size check, and detection
 * and removal of the classification whose theme id is 123456.
 */
package com.raltanor.headportrait.activities.buycomicutil;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.search.db.ComicThemeBean;

import java.util.ArrayList;
import java.util.List;

public class LikeResourceUtils {
    /**
     * Cleared to null before each liked-resources request and set only after a successful marked
     * reply.
     */
    public static List<ResourceLst> resources;

    public static boolean isLargeList(List<ResourceLst> resourceLst) {
        // True only for a non-null list with at least nine entries, so a list of exactly 8 gives
        // false.
        return resourceLst != null && resourceLst.size() > 8;
    }

    public static boolean containsSpecialTheme(ArrayList<ClassificationBean> data) {
        for (ClassificationBean classificationBean : data) {
            ComicThemeBean comicTheme = classificationBean.getComicTheme();
            if (comicTheme != null && comicTheme.getId() == 123456) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the last matching entry is removed; any earlier entries with the same theme id stay in
     * the list.
     */
    public static void removeSpecialTheme(ArrayList<ClassificationBean> data) {
        ClassificationBean tmp = null;
        for (ClassificationBean classificationBean : data) {
            ComicThemeBean comicTheme = classificationBean.getComicTheme();
            if (comicTheme != null && comicTheme.getId() == 123456) {
                tmp = classificationBean;
            }
        }
        if (tmp != null) {
            data.remove(tmp);
        }
    }

}
