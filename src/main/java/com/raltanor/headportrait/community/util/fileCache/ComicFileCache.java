/*
 * Cache kept under /ComicCach, re-running initPaths so its directory replaces the base default.
 */
package com.raltanor.headportrait.community.util.fileCache;

public class ComicFileCache<T>  extends BaseFileCache<T> {
    public ComicFileCache(Class<T> object) {
        super(object);
        CACHDIR = "/ComicCach";
        CACHE_PIX = ".cach";
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
        initPaths();
    }
}
