/*
 * Reports a completed share on the UI thread by calling success() and then success(platforms).
 */
package com.raltanor.headportrait.share;

class ShareSuccessRunnable implements Runnable {
    final ShareManagerCallback parent;

    ShareSuccessRunnable(ShareManagerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.success();
        parent.listener.success(parent.platforms);
    }
}
