package com.raltanor.headportrait.changebody.constanst;

import com.raltanor.headportrait.utils.Util;

/**
 * Directory paths built once when the class loads, from Util.rootDirPath. Folder names are
 * appended with no separator, so the base path must already end with one.
 */
public class PathConstanst {
    public static String headsDir = Util.rootDirPath + "heads";
    public static String eDataDir = Util.rootDirPath + "EDatas";
    public static String tlDataDir = Util.rootDirPath + "TLDatas";
    public static String eCacheDir = Util.rootDirPath + "ECaches";
    public static String eWCacheDir = Util.rootDirPath + "EWCaches";
    public static String drawingDir = Util.rootDirPath + "Drawing";
    public static String gifCacheDir = Util.rootDirPath + "GifCache";
    public static String gifDir = Util.rootDirPath + "Gif";
    public static String gifVideoDir = Util.rootDirPath + "GifVideo";
    public static String favoritesDir = Util.rootDirPath + "favorits";
    public static String telreVanDir = Util.rootDirPath + "agif_created";
    public static String randomCarDir = Util.rootDirPath + "randomcar";
    /** Where a photo taken for a new head waits until it is cropped (SetHeadCropActivity). */
    public static String CAMERA_TEMP_PATH = Util.appFilesDirPath + "cameraTemp";

    /**
     * Call after the base paths in Util are set. Most folders move under Util.appFilesDirPath, but
     * headsDir and telreVanDir stay under Util.rootDirPath. A path read before this call keeps
     * its old location.
     */
    public static void refreshPaths() {
        headsDir = Util.rootDirPath + "heads";
        eDataDir = Util.appFilesDirPath + "EDatas";
        tlDataDir = Util.appFilesDirPath + "TLDatas";
        eCacheDir = Util.appFilesDirPath + "ECaches";
        eWCacheDir = Util.appFilesDirPath + "EWCaches";
        drawingDir = Util.appFilesDirPath + "Drawing";
        gifCacheDir = Util.appFilesDirPath + "GifCache";
        gifDir = Util.appFilesDirPath + "Gif";
        gifVideoDir = Util.appFilesDirPath + "GifVideo";
        favoritesDir = Util.appFilesDirPath + "favorites";
        randomCarDir = Util.appFilesDirPath + "randomcar";
        CAMERA_TEMP_PATH = Util.appFilesDirPath + "cameraTemp";
        telreVanDir = Util.rootDirPath+ "TelreVan Camera";
    }
}
