/*
 * Cache stored under /PkgCach, re-running initPaths after overriding the base settings.
 */
package com.raltanor.headportrait.community.util.fileCache;

public class PkgFileCache<T>  extends BaseFileCache<T> {
	public PkgFileCache(Class<T> object) {
		super(object);
		CACHDIR = "/PkgCach";
		CACHE_PIX = ".cach";
		CACHE_SIZE = 50;
		FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
		initPaths();
	}
}
