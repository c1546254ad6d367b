/*
 * Cache kept under /R_PkgCach; initPaths runs again so the overridden settings apply.
 */
package com.raltanor.headportrait.community.util.fileCache;

/**
 * 表情包缓存
 */
public class RComicPkgFileCache<T>  extends BaseFileCache<T> {
	public RComicPkgFileCache(Class<T> object) {
		super(object);
		CACHDIR = "/R_PkgCach";
		CACHE_PIX = ".cach";
		CACHE_SIZE = 50;
		FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
		initPaths();
	}
}
