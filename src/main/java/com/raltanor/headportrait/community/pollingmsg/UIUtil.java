/*
 * Static entry points that other classes in this package call to show or hide the notification
 * overlay.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.content.ContextWrapper;

public class UIUtil {
    private static final boolean NEED_SHOW_WINDOW = false;

    public static void showNotification(ContextWrapper service, int newMessageCount) {
    }

    public static void dismissNotificationView(ContextWrapper service, boolean anim, IDissFinishListener listener) {
    }

    /**
     * Single-method callback: RemoveViewAnimationListener calls finish after its animation ends,
     * and OpenNotificationListener implements it.
     */
    interface IDissFinishListener {
        void finish();
    }
}
