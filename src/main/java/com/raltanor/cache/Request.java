package com.raltanor.cache;

/**
 * One request for a cache file, as a Chooser sees it (FileCache.LoaderToken).
 */
public interface Request {
}
