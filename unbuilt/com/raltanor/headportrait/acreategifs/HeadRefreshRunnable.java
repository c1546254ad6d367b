/*
 * Dismisses the shared loading dialog, then has the activity set the user head.
 */
package com.raltanor.headportrait.acreategifs;

import com.raltanor.common.loading.UIUtil;

class HeadRefreshRunnable implements Runnable {
    final GifCreateActivity activity;

    HeadRefreshRunnable(GifCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UIUtil.getInstance().dismissDialog();
        this.activity.setUserHead();
    }
}
