/*
 * Maps a stored platform name back to its SharePlatforms constant by case-insensitive comparison,
 * and returns MORE when nothing matches.
 */
package com.raltanor.headportrait.share.manager;

import com.raltanor.headportrait.share.bean.SharePlatforms;

public class ShareIconManager {

    public static SharePlatforms getPlatformByDbName(String dbName) {

        for (SharePlatforms platform : SharePlatforms.values()) {
            if (platform.getDBName().equalsIgnoreCase(dbName))
                return platform;
        }
        return SharePlatforms.MORE;
    }

}
