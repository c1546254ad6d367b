/*
 * Holds two flags and a share details activity for a loading callback, and offers a static entry
 * that hands a notification dialog with those values to the activity's loading handler.
 */
package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;

public final class EmoticonLoadingCallback3 implements OnLoadingShowCallback {
    public final boolean loadingShown;
    public final ShareDetailsActivity activity;
    public final boolean finishOnDismiss;

    public EmoticonLoadingCallback3(boolean loadingShown, ShareDetailsActivity activity, boolean finishOnDismiss) {
        this.loadingShown = loadingShown;
        this.activity = activity;
        this.finishOnDismiss = finishOnDismiss;
    }

    // Forwards to the activity only while the gate reports a positive value.
    public static void dispatchDialogState(boolean loadingShown, Object activity, boolean finishOnDismiss, Object dialog) {
        if (InvocationGate.count() > 0) {
            // The casts run only after the gate passes, so at a count of zero or below the
            // arguments go unchecked; past the gate, a wrong-typed object throws
            // ClassCastException.
            ShareDetailsActivity.handleLoadingShow(loadingShown, (ShareDetailsActivity) activity, finishOnDismiss,
                    (CommunityNotificationDialog) dialog);
        }
    }

}
