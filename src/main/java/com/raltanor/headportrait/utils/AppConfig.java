package com.raltanor.headportrait.utils;

import com.raltanor.headportrait.newbgmanager.BgManagerInfo;

import java.util.ArrayList;

/**
 * The background packages the warehouse knows (allPackages, loaded from the resource server) and
 * those not downloaded yet.
 */
public class AppConfig {

    public static ArrayList allPackages = new ArrayList<>();

    public static ArrayList downloadablePackages = new ArrayList<>();

    public static boolean isDownloaded(BgManagerInfo info) {
        return info.getIsDownloaded() == 1;
    }
}
