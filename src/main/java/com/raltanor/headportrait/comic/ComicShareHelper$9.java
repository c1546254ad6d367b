package com.raltanor.headportrait.comic;

/**
 * Clears the helper's animating flag; helper must be assigned before run.
 */
class ComicShareHelper$9 implements Runnable {
    ComicShareHelper helper;
    @Override
    public void run() {
        helper.animating = false;
    }
}
