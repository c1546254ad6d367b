package com.raltanor.headportrait.classification.util;

import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;

import java.util.List;

/**
 * Helpers of the comic themes' subscription screen.
 */
public class ClUtil {

    /** Whether the subscribed themes, or their order, differ from what they were. */
    public static boolean isChanged(List<ClassificationBean> before, List<ClassificationBean> now) {
        return before == null ? now != null : !before.equals(now);
    }

    /** Where the themes' icons are fetched from (their paths are relative to it). */
    public static String getIconBaseUrl() {
        String base = DataManager.Inst(CrashApplicationLike.getAppContext()).realDataPath("");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
