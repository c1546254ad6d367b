/*
 * Runs on the UI thread to report a cancelled share through the listener's fail().
 */
package com.raltanor.headportrait.share;

class ShareCancelRunnable implements Runnable {
    final ShareManagerCallback parent;

    ShareCancelRunnable(ShareManagerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.fail();
    }
}
