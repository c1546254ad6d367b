/*
 * Holds a close-on-load flag and a share screen for a loading-shown callback, and forwards loading
 * events to that screen's static handler behind a state check.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.headportrait.emoticon.activity.comments.FlowCheck;

public final class EmoticonLoadingCallback2 implements OnLoadingShowCallback {
    public final boolean closeOnLoad;
    public final ShareDetailsActivity shareActivity;

    /**
     * Stores both values as given, without any null check.
     */
    public EmoticonLoadingCallback2(boolean closeOnLoad, ShareDetailsActivity shareActivity) {
        this.closeOnLoad = closeOnLoad;
        this.shareActivity = shareActivity;
    }

    // Forwards to the share screen only while the guard check reports a non-negative state.
    public static void superArgumentLoad(boolean closeOnLoad, Object activity, Object dialog) {
        if (FlowCheck.checkState() >= 0) {
            // Each cast throws ClassCastException unless its argument has that type or is null.
            ShareDetailsActivity.handleLoadingShown(closeOnLoad, (ShareDetailsActivity) activity,
                    (CommunityNotificationDialog) dialog);
        }
    }
}
