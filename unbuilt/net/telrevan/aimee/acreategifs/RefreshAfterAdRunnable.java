/*
 * Hides the loading dialog, then refreshes the assigned activity's emoticon view and head icon;
 * the activity must be set before run.
 */
package net.telrevan.aimee.acreategifs;

import net.telrevan.common.loading.UIUtil;

class RefreshAfterAdRunnable implements Runnable{
    NewGifCreateActivity activity;
    @Override public void run() {
        UIUtil.getInstance().hideLoading();
        activity.emoticonView.refresh();
        activity.refreshHeadIcon();
    }
}
