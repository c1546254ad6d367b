/*
 * Holds a share-cartoon activity and a boolean so that a shown loading dialog can be passed back
 * to that activity, but only while the home state permits it.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeState;

public final class ShareCartoonLoadingCallback implements OnLoadingShowCallback {
    public final ShareCartoonActivity activity;
    public final boolean flag;

    public ShareCartoonLoadingCallback(ShareCartoonActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    // Hands the shown dialog to the activity when the home state allows it.
    public static void forwardDialog(Object activity, boolean flag, Object dialog) {
        // Zero counts as allowed; only a negative state drops the dialog.
        if (HomeState.getState() >= 0) {
            // Both arguments are cast, so passing any other type throws ClassCastException here.
            ShareCartoonActivity.applyDialogState((ShareCartoonActivity) activity, flag, (CommunityNotificationDialog) dialog);
        }
    }
}
