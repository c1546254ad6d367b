/*
 * Runs on the UI thread to report a failed share through the listener's fail().
 */
package com.raltanor.headportrait.share;

class ShareFailRunnable implements Runnable {
    final ShareManagerCallback parent;

    ShareFailRunnable(ShareManagerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.fail();
    }
}
