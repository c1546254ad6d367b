/*
 * Holds the folder paths used for stored data, each made by appending a folder name to a base path
 * from Util. The static initializers read Util.rootPath once, when the class is first loaded, and
 * resetPaths rebuilds the values later, taking most folders from Util.dataPath instead.
 */
package net.telrevan.aimee.changebody.constanst;

import net.telrevan.aimee.utils.Util;

public class PathConstanst {
    public static String headsPath = Util.rootPath + "heads";
    public static String eDatasPath = Util.rootPath + "EDatas";
    public static String tlDatasPath = Util.rootPath + "TLDatas";
    public static String eCachesPath = Util.rootPath + "ECaches";
    public static String eWCachesPath = Util.rootPath + "EWCaches";
    public static String drawingPath = Util.rootPath + "Drawing";
    public static String gifCachePath = Util.rootPath + "GifCache";
    public static String gifPath = Util.rootPath + "Gif";
    public static String gifVideoPath = Util.rootPath + "GifVideo";
    public static String favoritesPath = Util.rootPath + "favorits";
    public static String agifCreatedPath = Util.rootPath + "agif_created";
    public static String randomCarPath = Util.rootPath + "randomcar";

    /**
     * Must be called again after Util.rootPath or Util.dataPath changes, because the fields keep
     * the strings joined earlier and don't follow the base paths. No separator is inserted, so any
     * separator has to end the base path.
     */
    public static void resetPaths() {
        headsPath = Util.rootPath + "heads";
        eDatasPath = Util.dataPath + "EDatas";
        tlDatasPath = Util.dataPath + "TLDatas";
        eCachesPath = Util.dataPath + "ECaches";
        eWCachesPath = Util.dataPath + "EWCaches";
        drawingPath = Util.dataPath + "Drawing";
        gifCachePath = Util.dataPath + "GifCache";
        gifPath = Util.dataPath + "Gif";
        gifVideoPath = Util.dataPath + "GifVideo";
        favoritesPath = Util.dataPath + "favorites";
        randomCarPath = Util.dataPath + "randomcar";
        agifCreatedPath = Util.rootPath + "TelreVan Camera";
    }
}
