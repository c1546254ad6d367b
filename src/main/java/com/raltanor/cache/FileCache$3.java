package com.raltanor.cache;

/**
 * A Runnable form of removeToken, for posting to the handler.
 */
final class FileCache$3 implements Runnable {
    FileCache.LoaderToken token;

    @Override
    public void run() {
        FileCache.removeToken(token);
    }
}
