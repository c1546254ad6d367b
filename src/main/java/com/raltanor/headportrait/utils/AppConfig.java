package com.raltanor.headportrait.utils;

import com.raltanor.headportrait.newbgmanager.BgManagerInfo;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The background packages the warehouse knows (allPackages, loaded from the resource server) and
 * those not downloaded yet; the items of the downloaded packages the background manager lists
 * (BgManagerItemData); the body screen's categories (BgManagerInfo), their items by category type,
 * the item picked in each category and the category shown.
 */
public class AppConfig {

    public static ArrayList allPackages = new ArrayList<>();

    public static ArrayList downloadablePackages = new ArrayList<>();

    public static ArrayList bgManagerItems = new ArrayList<>();

    public static ArrayList bodyCategories = new ArrayList<>();

    public static SparseArray categoryItems = new SparseArray();

    public static ArrayList categorySelections = new ArrayList<>();

    public static int currentCategory = 0;

    public static boolean isDownloaded(BgManagerInfo info) {
        return info.getIsDownloaded() == 1;
    }
}
